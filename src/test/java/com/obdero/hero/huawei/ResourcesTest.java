/*
 * Checks, under Robolectric, that the generated R class and the packaged resources agree. Every R
 * field must map back to its own type and entry name. Every layout must inflate into a view tree
 * whose IDs appear in an expected order. Every animation and drawable must load, the provider
 * paths XML must parse, and the smiley arrays must pair drawables with texts.
 */
package com.obdero.hero.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Each row holds a layout entry name and the space-separated entry names of its views that
     * have IDs, in depth-first pre-order, with each parent before its children.
     */
    private static final String[][] LAYOUT_IDS = {
        {"activity_image_editor", "edit_image submit"},
        {"activity_show_pic", "pic bottom_bg save"},
        {"audio_recorder_ring", "recorder_ring background_image speak_tip"},
        {"buoy_base_dialog", "basedialoglayout dialog_title uniform_dialog_title center_layout center_content"
                + " button_layout base_cancelBtn base_okBtn base_thirdBtn"},
        {"buoy_definition_dialog", "record_definition_title radioGroup1 standard_definition_radio"
                + " high_definition_radio cancel continues"},
        {"buoy_download_progress_dialog", "progress_download_dialog_layout download_center_layout"
                + " download_info_layout download_info_size download_info_progress download_info_percent"
                + " download_cancel_btn"},
        {"buoy_icon_tab", "tab_icon tab_textview tab_redpoint"},
        {"buoy_notice_dialog", "buoy_notice_title buoy_notice_content buoy_notice_ok buoy_notice_bottom"},
        {"buoy_progress_dialog", "progress message"},
        {"buoy_save_video_notice", "video_notice_view top_notice_video_bg text_layout save_video_titile"
                + " save_video_detail share_video"},
        {"buoy_splash_fragment", "splash_image clock_layout clock_textview"},
        {"buoy_top_async_login", "login_notice_view"},
        {"buoy_top_notice_title", "top_notice_bg top_notice_text top_notice_layout top_notice_image"},
        {"buoy_update_dialog", "buoy_title buoy_button buoy_cancel buoy_update"},
        {"buoy_webpage_layout", "buoy_container buoy_content content_container"},
        {"buoy_window_big", "big_window_layout bigViewLayout closeIcon title scrollViewCenter girdLayout"},
        {"buoy_window_big_left", "big_window_layout bigViewLayout bigIcon closeIcon title scrollViewCenter girdLayout"},
        {"buoy_window_big_right", "big_window_layout bigViewLayout bigIcon closeIcon title scrollViewCenter girdLayout"},
        {"buoy_window_screen_video", "bg svid_status chronometer"},
        {"buoy_window_small", "small_window_layout half_hide_small_icon small_icon"},
        {"game_guides", "guides_title guides_title_text guides_title_exit guides_webview"},
        {"head", "head_arrowImageView head_progressBar head_tipsTextView"},
        {"layout_session_voice_item", "item_time_head right_layout right_msg_body_layout customer_name2 content"
                + " item_session_my_image item_session_my_pic text_view_sendingImage item_session_my_text"
                + " item_session_my_voice_bg item_my_voice_time item_send_state left_layout customer_name"
                + " left_msg_body_layout contentl item_session_other_text item_session_other_voice_bg"
                + " item_other_voice_time item_receive_state item_my_voice_state"},
        {"main", "downloadProgress"},
        {"main_activity", "chat_page chat_title btn_chat_back chatwith_name img_customer_head dialog_control_check"
                + " bottom concrol_picture_png concrol_camera_png concrol_face_png bottom2 botton_layout"
                + " chat_face_list send_type concrol_voice_png concrol_writing_png layout_chat_control"
                + " layout_chat_msg_ui layout_chat_msg layout_chat_sentMsg btn_chat_sentVoice"},
    };

    /**
     * These are read once per test instance, from the application Robolectric sets up for the run.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyFieldOfRResolvesToItsResource() throws Exception {
        // getClasses yields R's nested type classes such as layout or drawable, and getSimpleName
        // supplies the type part of the expected name.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // For example, R.layout.main must resolve to "com.obdero.hero.huawei:layout/main";
                // a static field is read with a null receiver.
                assertEquals("com.obdero.hero.huawei:" + type.getSimpleName() + "/" + field.getName(),
                        res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void everyLayoutInflatesWithItsViewsInOrder() throws Exception {
        // The counts must match, so adding a layout requires a new row here, or this fails before
        // any inflation.
        assertEquals(R.layout.class.getFields().length, LAYOUT_IDS.length);
        for (String[] layout : LAYOUT_IDS) {
            int id = R.layout.class.getField(layout[0]).getInt(null);
            // With a null parent, root is the layout's top view and is not attached anywhere.
            View root = LayoutInflater.from(app).inflate(id, null);
            List<String> ids = new ArrayList<>();
            collectIds(root, ids);
            // The layout name is the failure message, and the joined IDs must equal the row's
            // string exactly, including order.
            assertEquals(layout[0], layout[1], String.join(" ", ids));
        }
    }

    /**
     * Walks the tree depth-first, recording a view's entry name before recursing into its children
     * in child-index order.
     */
    private void collectIds(View view, List<String> ids) {
        // Views without an ID are skipped, but their children are still visited.
        if (view.getId() != View.NO_ID) {
            ids.add(res.getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIds(group.getChildAt(i), ids);
            }
        }
    }

    @Test
    public void everyAnimAndDrawableLoads() throws Exception {
        for (Field field : R.anim.class.getFields()) {
            // loadAnimation throws if the resource cannot be parsed, so a non-null result means
            // every anim entry loaded.
            assertNotNull(field.getName(), AnimationUtils.loadAnimation(app, field.getInt(null)));
        }
        for (Field field : R.drawable.class.getFields()) {
            // A null theme is passed, so no theme attributes are resolved.
            assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
        }
    }

    @Test
    public void providerPathsParse() throws Exception {
        XmlResourceParser parser = res.getXml(R.xml.buoy_provider_paths);
        List<String> tags = new ArrayList<>();
        // Pulls events until END_DOCUMENT, recording only start tags.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // getAttributeValue returns null when the tag has no path attribute, which yields
                // the "paths null" entry.
                tags.add(parser.getName() + " " + parser.getAttributeValue(null, "path"));
            }
        }
        // The file must hold exactly these two elements, with the root first.
        assertEquals("[paths null, external-path .]", tags.toString());
    }

    @Test
    public void smileyArraysHoldTheNinetyNineSmileysInOrder() throws Exception {
        TypedArray drawables = res.obtainTypedArray(R.array.smiley_resid_array);
        String[] texts = res.getStringArray(R.array.smiley_res_text_array);
        // Both arrays must have 99 entries and are paired by index.
        assertEquals(99, drawables.length());
        assertEquals(99, texts.length);
        for (int i = 0; i < 99; i++) {
            // Index i maps to drawable smiley_(i+1): for i = 0 this is smiley_1 with text "Smiley
            // 1". getResourceId returns 0 when the entry is not a resource reference.
            assertEquals(R.drawable.class.getField("smiley_" + (i + 1)).getInt(null), drawables.getResourceId(i, 0));
            assertEquals("Smiley " + (i + 1), texts[i]);
        }
        // The TypedArray is recycled only after the loop has finished reading from it.
        drawables.recycle();
    }
}
