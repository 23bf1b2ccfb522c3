/*
 * A response type that adds no members of its own to BaseResp.
 */
package com.pelnetix.nearplayer.net.protocol.req;

import com.pelnetix.nearplayer.net.protocol.resp.BaseResp;

public class LocationUploadResp extends BaseResp  {
	
}
