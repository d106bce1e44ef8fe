/*
 * Describes an error by code and messages; extending ErrorCode lets implementers name its
 * constants unqualified.
 */
package cn.sybedor.android.sdk.exception;

import android.content.res.Resources;

import java.io.Serializable;

public interface IKscError extends ErrorCode, Serializable {

	int getErrorCode();
	
	String getSimpleMessage();
	
	String getReason(Resources res);
	
	String getOrigMessage();
}
