package com.bosch.myspin.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * The launcher library reads its resources through fixed numeric ids: they must name the resources that the code means.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void blockScreenIconViewHoldsTheImageOfTheFixedId() {
        View view = LayoutInflater.from(context).inflate(Layouts.connectedScreen, null);
        assertTrue(view.findViewById(ViewIds.connectedScreenImage) instanceof ImageView);
        assertNotNull(context.getDrawable(Drawables.connectedScreenImage));
    }

    @Test
    public void cloudComponentsNameTheDefaultWhitelist() throws Exception {
        String[] entries = context.getResources().getStringArray(ArrayIds.cloudComponents_zh_CN);
        JSONObject entry = new JSONObject(entries[0].replaceAll("\\\\\"", "\""));
        assertEquals(context.getString(StringIds.aggeementdialogmessage), entry.getString("whitelistName"));
        assertEquals(8158, Integer.parseInt(context.getString(CredentialStore.defaultUdpListenerPort)));
        assertTrue(context.getResources().getBoolean(BoolIds.mySPINLauncherEnabled));
        assertEquals(2, context.getResources().getInteger(ColorIds.versionMajor));
    }

    @Test
    public void accessoryWhitelistHasAnEntry() throws Exception {
        XmlResourceParser parser = context.getResources().getXml(StyleIds.styleIdOne);
        int entries = 0;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "wifi-accessory".equals(parser.getName())) {
                entries++;
            }
        }
        assertEquals(1, entries);
    }
}
