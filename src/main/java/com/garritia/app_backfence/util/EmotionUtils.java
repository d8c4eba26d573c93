/*
 * Turns emoji tokens in text into inline images or into a placeholder; each token is a name
 * wrapped in Contants.prefix_Str and Contants.suffix_Str. The static emojiCodes table lists the
 * known tokens, and a static initializer splits it into pages of 21 in emojiGroups. replace scans
 * the text with pattern, keeps matches that appear in emojiCodes, and loads each image as the
 * drawable resource "emoji_" plus the name, sized from MainActivity's screen fields. replaceNoti
 * swaps every pattern match for the text [表情].
 */
package com.garritia.app_backfence.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmotionUtils {
    private static Logger logger = LoggerFactory.getLogger(EmotionUtils.class);

    /**
     * Full tokens with prefix and suffix, in display order; there are 62 entries. replace compares
     * matches against these full tokens, so a name must be listed here for its image to be drawn.
     */
    private static String[] emojiCodes = {Contants.prefix_Str + "smile" + Contants.suffix_Str,
            Contants.prefix_Str + "laughing" + Contants.suffix_Str,
            Contants.prefix_Str + "blush" + Contants.suffix_Str,
            Contants.prefix_Str + "smiley" + Contants.suffix_Str,
            Contants.prefix_Str + "relaxed" + Contants.suffix_Str,
            Contants.prefix_Str + "smirk" + Contants.suffix_Str,
            Contants.prefix_Str + "heart_eyes" + Contants.suffix_Str,
            Contants.prefix_Str + "kissing_heart" + Contants.suffix_Str,
            Contants.prefix_Str + "kissing_closed_eyes" + Contants.suffix_Str,
            Contants.prefix_Str + "flushed" + Contants.suffix_Str,
            Contants.prefix_Str + "relieved" + Contants.suffix_Str,
            Contants.prefix_Str + "satisfied" + Contants.suffix_Str,
            Contants.prefix_Str + "grin" + Contants.suffix_Str,
            Contants.prefix_Str + "wink" + Contants.suffix_Str,
            Contants.prefix_Str + "stuck_out_tongue_winking_eye" + Contants.suffix_Str,
            Contants.prefix_Str + "stuck_out_tongue_closed_eyes" + Contants.suffix_Str,
            Contants.prefix_Str + "grinning" + Contants.suffix_Str,
            Contants.prefix_Str + "kissing" + Contants.suffix_Str,
            Contants.prefix_Str + "kissing_smiling_eyes" + Contants.suffix_Str,
            Contants.prefix_Str + "stuck_out_tongue" + Contants.suffix_Str,
            Contants.prefix_Str + "sleeping" + Contants.suffix_Str,
            Contants.prefix_Str + "worried" + Contants.suffix_Str,
            Contants.prefix_Str + "frowning" + Contants.suffix_Str,
            Contants.prefix_Str + "anguished" + Contants.suffix_Str,
            Contants.prefix_Str + "open_mouth" + Contants.suffix_Str,
            Contants.prefix_Str + "grimacing" + Contants.suffix_Str,
            Contants.prefix_Str + "confused" + Contants.suffix_Str,
            Contants.prefix_Str + "hushed" + Contants.suffix_Str,
            Contants.prefix_Str + "expressionless" + Contants.suffix_Str,
            Contants.prefix_Str + "unamused" + Contants.suffix_Str,
            Contants.prefix_Str + "sweat_smile" + Contants.suffix_Str,
            Contants.prefix_Str + "sweat" + Contants.suffix_Str,
            Contants.prefix_Str + "disappointed_relieved" + Contants.suffix_Str,
            Contants.prefix_Str + "weary" + Contants.suffix_Str,
            Contants.prefix_Str + "pensive" + Contants.suffix_Str,
            Contants.prefix_Str + "disappointed" + Contants.suffix_Str,
            Contants.prefix_Str + "confounded" + Contants.suffix_Str,
            Contants.prefix_Str + "fearful" + Contants.suffix_Str,
            Contants.prefix_Str + "cold_sweat" + Contants.suffix_Str,
            Contants.prefix_Str + "persevere" + Contants.suffix_Str,
            Contants.prefix_Str + "cry" + Contants.suffix_Str,
            Contants.prefix_Str + "sob" + Contants.suffix_Str,
            Contants.prefix_Str + "joy" + Contants.suffix_Str,
            Contants.prefix_Str + "astonished" + Contants.suffix_Str,
            Contants.prefix_Str + "scream" + Contants.suffix_Str,
            Contants.prefix_Str + "tired_face" + Contants.suffix_Str,
            Contants.prefix_Str + "angry" + Contants.suffix_Str,
            Contants.prefix_Str + "rage" + Contants.suffix_Str,
            Contants.prefix_Str + "triumph" + Contants.suffix_Str,
            Contants.prefix_Str + "sleepy" + Contants.suffix_Str,
            Contants.prefix_Str + "yum" + Contants.suffix_Str,
            Contants.prefix_Str + "mask" + Contants.suffix_Str,
            Contants.prefix_Str + "sunglasses" + Contants.suffix_Str,
            Contants.prefix_Str + "dizzy_face" + Contants.suffix_Str,
            Contants.prefix_Str + "neutral_face" + Contants.suffix_Str,
            Contants.prefix_Str + "no_mouth" + Contants.suffix_Str,
            Contants.prefix_Str + "innocent" + Contants.suffix_Str,
            Contants.prefix_Str + "thumbsup" + Contants.suffix_Str,
            Contants.prefix_Str + "thumbsdown" + Contants.suffix_Str,
            Contants.prefix_Str + "clap" + Contants.suffix_Str,
            Contants.prefix_Str + "point_right" + Contants.suffix_Str,
            Contants.prefix_Str + "point_left" + Contants.suffix_Str};


    /**
     * Pages of tokens for display, filled once when the class loads.
     */
    public static List<List<String>> emojiGroups = new ArrayList<>();

    static {
        // Ceiling division: 62 tokens give 62 / 21 = 2, plus one for the remainder of 20, so 3
        // pages holding 21, 21 and 20.
        int pages = emojiCodes.length / 21 + ((emojiCodes.length % 21 != 0) ? 1 : 0);
        for (int page = 0; page < pages; page++) {
            List<String> onePageEmojis = new ArrayList<>();
            int start = page * 21;
            // Caps the last page at the array end, so that page may hold fewer than 21.
            int end = Math.min(page * 21 + 21, emojiCodes.length);
            for (int i = start; i < end; i++) {
                onePageEmojis.add(emojiCodes[i]);
            }
            emojiGroups.add(onePageEmojis);
        }
    }

    private final static int ONE_PAGE_SIZE = 21;
    /**
     * Matches the prefix, any run of lower-case letters, digits, hyphens or underscores, then the
     * suffix; it also matches unknown names, which replace filters out and replaceNoti does not.
     */
    private static Pattern pattern = Pattern.compile(Contants.prefix_Str + "[a-z0-9-_]*" + Contants.suffix_Str);

    public static String replaceNoti(Context ctx, String text) {
        // Null or empty text is returned as is.
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = pattern.matcher(text);
            // Every match becomes the same placeholder, known or not; for example, two tokens in
            // one message give two placeholders.
            text = matcher.replaceAll("[表情]");
            logger.debug("replaceNoti() - text:{}", text);
        }
        return text;
    }

    /**
     * Linear exact-match scan; a null key gives false, while a null element in the array would
     * throw.
     */
    public static boolean contain(String[] strings, String key) {
        boolean contain = false;
        for (String string : strings) {
            if (string.equals(key)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    public static CharSequence replace(Context ctx, String text) {
        CharSequence cs = text;
        // Null or empty text is returned as given and not wrapped in a span.
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);

            // Both sides come from a design size of 44, scaled by MainActivity's current and
            // design dimensions, so the icon size follows the screen.
            int Height = AdaptiveUtil.getScaleH(44, 1.0F, MainActivity.dh, MainActivity.designHeight);
            int Width = AdaptiveUtil.getScaleH(44, 1.0F, MainActivity.dw, MainActivity.designWidth);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String temp = matcher.group();
                // Strips the prefix and suffix, so a token built from "smile" gives the key smile
                // and the resource emoji_smile.
                String key = temp.substring(Contants.prefix_Str.length(), temp.length() - Contants.suffix_Str.length());
                // The check uses the full match, not the key; names that are not listed stay as
                // plain text.
                if (contain(emojiCodes, temp)) {
                    Bitmap bitmap = getEmojiDrawable(ctx, key);
                    Drawable drawable = new BitmapDrawable(bitmap);
                    // A BitmapDrawable starts with empty bounds, so without this call the span
                    // would draw nothing.
                    drawable.setBounds(0, 0, Width, Height);
                    // ALIGN_BOTTOM places the image on the bottom of the line instead of on the
                    // text baseline.
                    ImageSpan image = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    int start = matcher.start();
                    int end = matcher.end();
                    // The span covers exactly the token and hides its characters;
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the image.
                    spannableString.setSpan(image, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            cs = spannableString;
        }
        return cs;
    }


    /**
     * Diagnostic only: looks up each bare name through the application context and logs those
     * whose bitmap comes back null; it returns nothing.
     */
    public static void isEmojiDrawableAvailable() {
        for (String emojiCode : emojiCodes) {
            String code = emojiCode.substring(Contants.prefix_Str.length(), emojiCode.length() - Contants.suffix_Str.length());
            Bitmap bitmap = getDrawableByName(BackfenceApplication.ctx, code);
            if (bitmap == null) {
                logger.debug("not available test " + code);
            }
        }
    }

    public static Bitmap getEmojiDrawable(Context context, String name) {
        // Image resources follow the naming rule emoji_ plus the name, for example emoji_thumbsup.
        return getDrawableByName(context, "emoji_" + name);
    }

    public static Bitmap getDrawableByName(Context ctx, String name) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Resolves the name to a drawable id in the app's package at runtime; an unknown name
        // gives id 0, for which decodeResource returns null instead of throwing.
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName()), opts);
        return bitmap;
    }
}
