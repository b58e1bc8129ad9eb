/*
 * Base listener whose onComplete only writes an info log with an empty message, and whose two
 * constructors ignore their arguments.
 */
package tw.net.galtedor.v10.login;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.define.User;

public abstract class LoginComplete implements LoginHelp.OnCompleteListener {

	public static final String TAG = "LoginComplete";

	public LoginComplete(@Nullable Context context) {
	}

	public LoginComplete(Context context, int requestCode) {
	}

	@Override
	public void onComplete(User user) {
		L.i(TAG, "");
	}
}
