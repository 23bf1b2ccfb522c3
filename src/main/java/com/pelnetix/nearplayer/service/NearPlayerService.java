/*
 * Empty class with no fields or methods.
 */
package com.pelnetix.nearplayer.service;

public class NearPlayerService {

}
