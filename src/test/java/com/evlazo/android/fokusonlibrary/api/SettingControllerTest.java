package com.evlazo.android.fokusonlibrary.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evlazo.android.fokusonlibrary.model.RenderingMethod;
import com.evlazo.android.fokusonlibrary.model.Setting;
import com.evlazo.android.fokusonlibrary.transformer.SettingTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingControllerTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void anUpdatedSettingReadsBackWithEveryColumn() {
        Setting setting = SettingController.getInstance(mContext).getSetting();
        assertEquals("http://localhost:8080/", setting.getRedirectRouterUrl());
        setting.setVersion("2.1");
        setting.setFirstRun(true);
        setting.setActiveUserId(7);
        setting.setPortalClientUrl("http://portal/");
        setting.setPortalClientSubPage("#home");
        setting.setAutomaticLogin(true);
        setting.setDrmCasId("cas");
        setting.setDrmCasUrl("http://cas/");
        setting.setDrmCasPort(8443);
        setting.setFoMediaPlayerVersion("3.0");
        setting.setMacAddress("00:11:22:33:44:55");
        setting.setShowMediaPlayerStreamingInfo(true);
        setting.setFokusOnVersion(42);
        setting.setFoMediaPlayerVideoDecoder(1);
        setting.setFoMediaPlayerAudioDecoder(2);
        setting.setRedirectRouterUrl("http://backend/");
        setting.setPortalClientUrlModified(true);
        SettingController.getInstance(mContext).update(setting);

        Setting readBack = SettingController.getInstance(mContext).getSetting();
        SettingTransformer transformer = new SettingTransformer();
        assertEquals(transformer.settingToContentValues(setting), transformer.settingToContentValues(readBack));
        assertEquals(RenderingMethod.SURFACE_VIEW, readBack.getRenderingMethod());
    }

    @Test
    public void anUnknownRenderingMethodReadsBackAsNull() {
        SettingController settingController = SettingController.getInstance(mContext);
        settingController.getSetting();
        settingController.getDatabaseHelper().getWritableDatabase().execSQL("UPDATE setting SET rendering_method = ?", new Object[]{"OPENGL"});
        assertNull(settingController.getSetting().getRenderingMethod());
    }
}
