/*
 * An empty supertype that App, Dialog, Upgrade and UserApp extend; it declares nothing.
 */
package com.pelnetix.nearplayer.net.protocol;

public class BaseBean {
	
}
