/*
 * Robolectric tests for ProductMessage, a message holding a product's id, image URL, title, type,
 * price and sale count. One copy goes through encode and the byte-array constructor and must come
 * back whole, with extra, sender and mention. Another goes through writeToParcel and CREATOR. The
 * tests also pin which optional parts encode leaves out of its JSON, and that the title is the
 * only searchable word. The sender and mention types used here are the io.rong stubs.
 */
package com.ellania.rong.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class ProductMessageTest {

    private static ProductMessage product() {
        // obtain takes spu id, image URL, title, type, price and sale count in that order, all as
        // strings.
        return ProductMessage.obtain("spu-1", "http://img/1.png", "蜂蜜 500g", "2", "19.90", "31");
    }

    private static void assertProduct(ProductMessage message) {
        assertEquals("spu-1", message.getSpuId());
        assertEquals("http://img/1.png", message.getImageUrl());
        assertEquals("蜂蜜 500g", message.getTitle());
        assertEquals("2", message.getSpuType());
        assertEquals("19.90", message.getPrice());
        assertEquals("31", message.getSaleCount());
    }

    @Test
    public void encodeThenDecodeKeepsEveryField() throws Exception {
        ProductMessage message = product();
        // Sender and mention are set as well, so the round trip covers the parts stored in
        // MessageContent.
        message.setExtra("gift");
        message.setUserInfo(new UserInfo("u1", "Ann", "http://img/ann.png"));
        message.setMentionedInfo(new MentionedInfo("part", Arrays.asList("u2", "u3"), "@Bo"));

        // The byte-array constructor reads back the bytes encode wrote.
        ProductMessage decoded = new ProductMessage(message.encode());

        assertProduct(decoded);
        assertEquals("gift", decoded.getExtra());
        assertEquals("Ann", decoded.getUserInfo().getName());
        assertEquals("http://img/ann.png", decoded.getUserInfo().getPortraitUri());
        assertEquals(Arrays.asList("u2", "u3"), decoded.getMentionedInfo().getMentionedUserIdList());
        assertEquals("@Bo", decoded.getMentionedInfo().getMentionedContent());
    }

    @Test
    public void encodeLeavesOutEmptyExtraAndUnsetUserAndMention() throws Exception {
        ProductMessage message = product();
        // An empty extra is treated like an unset one, and its key is left out.
        message.setExtra("");
        // encode gives UTF-8 JSON, so the Chinese title must decode as written.
        JSONObject json = new JSONObject(new String(message.encode(), StandardCharsets.UTF_8));

        assertEquals("蜂蜜 500g", json.getString("title"));
        assertFalse(json.has("extra"));
        // A user and a mention that were never set add no keys.
        assertFalse(json.has("user"));
        assertFalse(json.has("mentionedInfo"));
    }

    @Test
    public void parcelRoundTripThroughCreator() {
        ProductMessage message = product();
        // A null portrait must survive the parcel as well.
        message.setUserInfo(new UserInfo("u1", "Ann", null));
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Rewinds so the creator reads from the first byte.
        parcel.setDataPosition(0);

        ProductMessage read = ProductMessage.CREATOR.createFromParcel(parcel);

        assertProduct(read);
        // An extra that was never set comes back null, not empty.
        assertNull(read.getExtra());
        assertEquals("u1", read.getUserInfo().getUserId());
        assertNull(read.getMentionedInfo());
    }

    @Test
    public void searchableWordIsTheTitle() {
        // The title alone, wrapped in a one-element list.
        assertEquals(Collections.singletonList("蜂蜜 500g"), product().getSearchableWord());
    }
}
