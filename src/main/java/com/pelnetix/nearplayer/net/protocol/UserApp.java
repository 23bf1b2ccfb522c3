/*
 * Groups one buddy User, that user's Location and an App into one BaseBean; the three references
 * are stored as given, and any left unset is null.
 */
package com.pelnetix.nearplayer.net.protocol;

public class UserApp extends BaseBean {
	private User buddy;
	private Location location;
	private App app;
	
	public User getBuddy() {
		return buddy;
	}
	public void setBuddy(User buddy) {
		this.buddy = buddy;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public App getApp() {
		return app;
	}
	public void setApp(App app) {
		this.app = app;
	}
	
}
