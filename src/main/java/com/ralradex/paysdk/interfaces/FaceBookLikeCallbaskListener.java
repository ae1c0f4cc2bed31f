/*
 * The result comes back as one integer code through a single method.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Facebook like result: 0 liked, -1 error, 16 like disabled, 14 already liked, 13 Facebook app
 * missing.
 */
public interface FaceBookLikeCallbaskListener {
	void onFaceBookLikeCallBack(int code);
}
