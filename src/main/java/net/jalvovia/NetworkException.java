/*
 * ApiException subtype that HttpClient throws when IO fails after a connection has been made.
 */
package net.jalvovia;

import androidx.annotation.NonNull;

import app.voicewriter.ApiException;

public class NetworkException extends ApiException {

	protected NetworkException(int errorCode, @NonNull String message) {
		super(errorCode, message);
	}
}
