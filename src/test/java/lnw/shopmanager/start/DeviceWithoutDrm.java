package lnw.shopmanager.start;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test device (robolectric.properties): it has no DRM, so the app reads its device id from
 * the phone, which needs the phone state permission, as on such a device.
 */
@Implements(MediaDrm.class)
public class DeviceWithoutDrm {

    @Implementation
    protected void __constructor__(UUID scheme) throws UnsupportedSchemeException {
        throw new UnsupportedSchemeException("no DRM on this device");
    }
}
