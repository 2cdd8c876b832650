/*
 * Tests registration for worker 1006, who is not yet registered: the unregistered home, the craft
 * choice that leads into UserInfoComplete, the form's pictures, location, checks and submission,
 * and the status screen. setUp grants the location, storage, camera and phone permissions and sets
 * a last known GPS location. It also gives the form's three static PicBean slots new values,
 * because the form and these tests share them. openForm passes through the craft screen into the
 * form and keeps the controller so a test can save and recreate the same form. pick and shoot
 * answer the album and camera intents with new picture files, and uploaded tells that a picture
 * was uploaded by its path starting with http.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import app.util.LoginStatusHandler;
import backend.Backend;
import cn.lorrivo.android.pandaworker.bean.PicBean;

/**
 * Registration (issue 7, jobs 9 and 10): the unregistered home, the craft choice, the form with its
 * pictures and map, the status screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** The platform's face detector finds nothing under Robolectric: this one finds a face. */
    @Implements(FaceDetector.class)
    public static class ShadowFaceFound {
        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            return 1;
        }
    }

    private Backend backend;
    /**
     * Kept so that one test can pause, stop, save and recreate the very form it filled.
     */
    private ActivityController<UserInfoComplete> controller;
    private UserInfoComplete form;

    @Before
    public void setUp() {
        backend = Backstage.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // A fixed GPS location; the submitted worker's latitude is checked against the 30.65 set
        // here.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.65);
        here.setLongitude(104.07);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // New, empty slots for each test, since the statics would otherwise still hold pictures
        // set earlier.
        UserInfoComplete.avatarPic = new PicBean();
        UserInfoComplete.idFrontPic = new PicBean();
        UserInfoComplete.idBackPic = new PicBean();
        // Worker 1006 keeps status -90 on the backend for as long as no form has been sent.
        LoginStatusHandler.login(app, "1006");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent next(Activity from) {
        // The returned intent is removed from the shadow's queue, so each call gives the next one
        // started.
        return shadowOf(from).getNextStartedActivity();
    }

    private void openForm() {
        CraftChoseActivity craft = Robolectric.buildActivity(CraftChoseActivity.class).setup().get();
        craft.findViewById(R.id.craft_chose_next).performClick();
        // The form is built from the intent the craft screen's next button started, so any extras
        // that screen set reach the form.
        controller = Robolectric.buildActivity(UserInfoComplete.class, next(craft)).setup();
        form = controller.get();
    }

    /** Taps the slot, then the dialog's album, and answers with a new picture file of a photo's size. */
    private void pick(int slot) throws IOException {
        form.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pic_select_album).performClick();
        // A 1280 by 960 PNG in the cache directory is returned as the album's result, with the
        // file uri as data, to the intent the album tap started.
        File file = File.createTempFile("pic", ".png", form.getCacheDir());
        ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the slot, then the dialog's camera, and has the camera write a new picture. */
    private void shoot(int slot) throws IOException {
        // External storage reads as mounted for the camera flow that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        form.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pic_select_camera).performClick();
        Intent camera = next(form);
        // The camera intent names the uri the picture must go to. The test writes a 64 by 48 PNG
        // there, as a camera would, and so the result carries no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static boolean uploaded(PicBean pic) {
        // String.valueOf turns a null path into "null", so a picture with no path counts as not
        // uploaded.
        return String.valueOf(pic.getPath()).startsWith("http");
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theUnregisteredHomeListsOpenOrdersButLeadsToRegistrationFirst() {
        UnregisterActivity home = Robolectric.buildActivity(UnregisterActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.unregister_recyclerView);
        Backstage.await(() -> list.getAdapter().getItemCount() == 2);
        // A holder is created and bound by hand for position 0 instead of laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("空调移机", ((TextView) row.itemView.findViewById(R.id.item_attract_order_projectView)).getText().toString());
        row.itemView.findViewById(R.id.item_attract_order_takeBtn).performClick();
        // Taking an order while unregistered is refused with a toast, and the register button then
        // leads to the craft choice.
        assertEquals("个人信息未注册，暂时不能抢单", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.unregister_regBtn).performClick();
        assertEquals(CraftChoseActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowFaceFound.class)
    public void theSentFormPutsTheWorkerUnderReview() throws IOException {
        openForm();
        // The avatar is shot and the two ID sides are picked, each upload awaited before the next
        // step, so every picture has an http path by the time the form is sent.
        shoot(R.id.person_info_complete_avatar);
        Backstage.await(() -> uploaded(UserInfoComplete.avatarPic));
        pick(R.id.person_info_complete_imgID_1);
        Backstage.await(() -> uploaded(UserInfoComplete.idFrontPic));
        pick(R.id.person_info_complete_imgID_2);
        Backstage.await(() -> uploaded(UserInfoComplete.idBackPic));
        type(R.id.person_info_complete_name, "孙立");
        type(R.id.person_info_complete_IDNumber, "510104199001011234");
        form.findViewById(R.id.person_info_complete_next).performClick();
        Backstage.await(() -> form.isFinishing());

        // On the backend the worker now has status 10, the latitude from setUp, and the front and
        // back ID paths joined by a comma.
        JsonObject worker = backend.worker("1006");
        assertEquals("10", worker.get("status").getAsString());
        assertEquals("30.65", worker.get("latitude").getAsString());
        assertEquals(UserInfoComplete.idFrontPic.getPath() + "," + UserInfoComplete.idBackPic.getPath(),
                worker.get("idCardPictures").getAsString());
        // The next screen is the status screen, and its content becomes visible.
        CheckStatusActivity status = Robolectric.buildActivity(CheckStatusActivity.class, next(form)).setup().get();
        Backstage.await(() -> status.findViewById(R.id.check_status_content).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(shadows = ShadowFaceFound.class)
    public void aBackPictureNotUploadedIsNotSent() throws IOException {
        openForm();
        shoot(R.id.person_info_complete_avatar);
        Backstage.await(() -> uploaded(UserInfoComplete.avatarPic));
        pick(R.id.person_info_complete_imgID_1);
        Backstage.await(() -> uploaded(UserInfoComplete.idFrontPic));
        // The network is down while the back picture uploads.
        System.setProperty("api.base", Backstage.NO_NETWORK);
        pick(R.id.person_info_complete_imgID_2);
        // The back picture is loaded locally, since its bitmap is set, but has no http path, so
        // sending the form is refused with a toast.
        Backstage.await(() -> UserInfoComplete.idBackPic.getBitmap() != null);
        System.setProperty("api.base", backend.baseUrl());
        type(R.id.person_info_complete_name, "孙立");
        type(R.id.person_info_complete_IDNumber, "510104199001011234");
        form.findViewById(R.id.person_info_complete_next).performClick();
        assertEquals("身份认证图片还需上传呢~", ShadowToast.getTextOfLatestToast());
        // Pending work is let finish before the check, so a late request could not have changed
        // the status from -90.
        Backstage.settle();
        assertEquals("-90", backend.worker("1006").get("status").getAsString());
    }

    @Test
    public void aFormMadeAgainBeforeAnyLocationKeepsItsPicturesAndLocatesAgain() throws IOException {
        // No last known location, so the form cannot locate itself when it starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        openForm();
        pick(R.id.person_info_complete_imgID_1);
        Backstage.await(() -> uploaded(UserInfoComplete.idFrontPic));
        // The saved state stays within what a binder transaction may carry (1 MB).
        Bundle state = new Bundle();
        // Pause, stop and save happen as they would when the activity is about to be destroyed.
        // One 1280 by 960 picture held as 4-byte pixels would be 4,915,200 bytes, far over the
        // limit.
        controller.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() < 1024 * 1024);
        // Toasts are cleared so that the await below sees the recreated form's location toast and
        // not an earlier one.
        ShadowToast.reset();
        form = controller.recreate().get();
        Backstage.await(() -> "定位失败，请拖动地图来确定接单范围".equals(ShadowToast.getTextOfLatestToast()));
        // The recreated form shows in its slot the same bitmap object as the static front slot.
        assertEquals(UserInfoComplete.idFrontPic.getBitmap(),
                ((BitmapDrawable) ((ImageView) form.findViewById(R.id.person_info_complete_imgID_1)).getDrawable()).getBitmap());
    }

    @Test
    public void theFirstMissingFieldIsTheNameAndNothingIsSent() {
        openForm();
        // With nothing filled in, the name is the first field checked, and the worker stays at
        // status -90.
        form.findViewById(R.id.person_info_complete_next).performClick();
        assertEquals("还没填写姓名呢~", ShadowToast.getTextOfLatestToast());
        assertEquals("-90", backend.worker("1006").get("status").getAsString());
    }

    @Test
    public void anAvatarWithoutAFaceIsRefusedAndNotUploaded() throws IOException {
        openForm();
        // Without the face shadow, face detection finds nothing, so the avatar is refused and no
        // upload is recorded for worker 1006.
        pick(R.id.person_info_complete_avatar);
        Backstage.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("照片没有检测到人像，请重新认证", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.copies("uploads", "workerId", "1006").isEmpty());
    }

    @Test
    public void aDeletedPictureLeavesItsSlotEmpty() throws IOException {
        openForm();
        pick(R.id.person_info_complete_imgID_1);
        Backstage.await(() -> UserInfoComplete.idFrontPic.getBitmap() != null);
        // Tapping a filled slot opens the picture viewer instead of the dialog. Deleting there is
        // confirmed in an alert, and the viewer's result, passed back to the form, empties the
        // front slot.
        form.findViewById(R.id.person_info_complete_imgID_1).performClick();
        Intent show = next(form);
        PicShowActivity pic = Robolectric.buildActivity(PicShowActivity.class, show).setup().get();
        pic.findViewById(R.id.person_info_complete_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backstage.await(() -> pic.isFinishing());
        shadowOf(form).receiveResult(show, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
        assertNull(UserInfoComplete.idFrontPic.getBitmap());
    }

    @Test
    public void aWorkerUnderReviewEditsTheFormFilledIn() {
        // Worker 1005 is under review. The status screen's edit button opens the form, which loads
        // the saved pictures and the name and hides its back view.
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), "1005");
        CheckStatusActivity status = Robolectric.buildActivity(CheckStatusActivity.class).setup().get();
        Backstage.await(() -> status.findViewById(R.id.check_status_content).getVisibility() == View.VISIBLE);
        status.findViewById(R.id.check_status_edit).performClick();
        form = Robolectric.buildActivity(UserInfoComplete.class, next(status)).setup().get();
        Backstage.await(() -> UserInfoComplete.idBackPic.getBitmap() != null && UserInfoComplete.avatarPic.getBitmap() != null);
        assertEquals("陈刚", ((EditText) form.findViewById(R.id.person_info_complete_name)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.person_info_complete_back).getVisibility());
    }
}
