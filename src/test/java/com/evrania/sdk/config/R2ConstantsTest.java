package com.evrania.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.evrania.sdk.HostSupport;

import org.junit.Test;

public class R2ConstantsTest extends HostSupport {

	@Test
	public void pathsNeedTheStoragePermission() {
		assertEquals("", R2Constants.getAccountFilePath(app));
		assertEquals("", R2Constants.getTokenSavePath(app));
		assertEquals("", R2Constants.getNewTokenSavePath(app));
		assertEquals("", R2Constants.getR2APITokenSavePath(app));
		assertEquals("", R2Constants.getLastLoginAccountSavePath(app));
		assertEquals("", R2Constants.getActivationFlagSavePath(app));
		assertEquals("", R2Constants.getNewTempLoginIdSavePath(app));
		assertEquals("", R2Constants.getUnEncryptedNewTempLoginIdSavePath(app));
		assertEquals("", R2Constants.getR2APITempLoginIdSavePath(app));

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String folder = Environment.getExternalStorageDirectory() + "/android/data/rt/";
		assertEquals(folder + app.getPackageName() + "/0e3de1e58ac1ed85ba7f08a9c13ceec0",
				R2Constants.getTokenSavePath(app));
		assertEquals(folder + "r2ac", R2Constants.getAccountFilePath(app));
	}
}
