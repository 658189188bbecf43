/*
 * Tests the two picture calls end to end through the script bridge, checking the share intent, the
 * bytes stored in HostMediaStore and the toast text. Native graphics mode makes the image file
 * decode to a real bitmap.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest extends Host {

    @Test
    public void saveKBPPictureSharesTheStoredImageToFacebook() {
        // The image is stored first, and its media URI is then sent straight to the package
        // asserted below with ACTION_SEND, not through a chooser.
        call("saveKBPPicture", "examples/shot.png");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertTrue(mediaStore.fileOf(uri).length() > 0);
    }

    @Test
    public void saveKBPPictureOfMissingFileToastsAndSharesNothing() {
        while (shadowOf(activity).getNextStartedActivity() != null);
        call("saveKBPPicture", "examples/missing.png");
        assertEquals("分享失败：文件未找到", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savePictureStoresTheImageOrToastsTheFailure() {
        call("savePicture", "examples/shot.png");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The first insert after a fresh launch gets id 1 under the external images URI, so that
        // file holds the saved bytes.
        assertTrue(mediaStore.fileOf(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)).length() > 0);
        call("savePicture", "examples/missing.png");
        assertEquals("保存失败：文件未找到", ShadowToast.getTextOfLatestToast());
    }
}
