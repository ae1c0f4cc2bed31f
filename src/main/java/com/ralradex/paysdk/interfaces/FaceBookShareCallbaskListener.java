/*
 * One integer code reports the share outcome; a negative value means error.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Facebook share result: 0 shared, -1 error, 17 share disabled, 18 inside the share interval, 13
 * Facebook app missing.
 */
public interface FaceBookShareCallbaskListener {
	void onFaceBookShareCallBack(int code);
}
