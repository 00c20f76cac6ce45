/*
 * Carries a product card (spu id, image, title, type, price, sales count) as a custom message
 * content for the RongCloud IM SDK. It has two serialised forms that must stay in step: encode()
 * and the byte[] constructor turn it into and out of JSON for the wire, while writeToParcel and
 * the Parcel constructor move it across Parcels. Both forms also carry the optional extra text,
 * the sender's user info and the mention info from the base class. obtain builds an outgoing
 * message holding only the six product fields.
 */
package com.ellania.rong.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The tag value is the type name the SDK uses to pick this class when decoding, and ISCOUNTED
 * makes the SDK store the message and count it toward unread totals.
 */
@MessageTag(value = "TW:Product", flag = MessageTag.ISCOUNTED)
public class ProductMessage extends MessageContent {

    /**
     * Written to JSON only when non-empty, so a blank extra is never sent.
     */
    protected String extra;
    private String spuId;
    private String imageUrl;
    private String title;
    /**
     * Price and sales count are kept as strings and passed through unchanged, with no number
     * parsing in either direction.
     */
    private String price;
    private String spuType;
    private String saleCount;

    /**
     * 编码方式
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset product field is left out of
            // the JSON, and the byte[] constructor then reads it back as an empty string rather
            // than null.
            jsonObj.put("spuId", getSpuId());
            jsonObj.put("imageUrl", getImageUrl());
            jsonObj.put("title", getTitle());
            jsonObj.put("spuType", getSpuType());
            jsonObj.put("price", getPrice());
            jsonObj.put("saleCount", getSaleCount());
            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", getExtra());
            // The user and mention JSON come from base-class helpers and are added only when they
            // are not null.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
            if (getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            // UTF-8 here must match the charset used by the byte[] constructor.
            return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, so callers can get null instead of bytes.
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel To 消息协议中需要的格式   一个写一个读
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor, which reads by position. A
        // new field must go at the same position in both methods, or every later field shifts by
        // one.
        ParcelUtils.writeToParcel(dest, getSpuId());
        ParcelUtils.writeToParcel(dest, getImageUrl());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getSpuType());
        ParcelUtils.writeToParcel(dest, getPrice());
        ParcelUtils.writeToParcel(dest, getSaleCount());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    /**
     * 实例化静态内部对象CREATOR实现接口Parcelable.Creator
     */
    public static final Creator<ProductMessage> CREATOR = new Creator<ProductMessage>() {

        @Override
        public ProductMessage createFromParcel(Parcel source) {
            // Parcelable needs this static CREATOR so that Android can rebuild the object through
            // the Parcel constructor.
            return new ProductMessage(source);
        }

        @Override
        public ProductMessage[] newArray(int size) {
            return new ProductMessage[size];
        }
    };


    /**
     * Parcel To 消息协议中需要的格式   一个写一个读
     */
    public ProductMessage(Parcel in) {
        // Reads in exactly the order writeToParcel writes: six product fields, then extra, then
        // UserInfo and MentionedInfo as typed Parcelables.
        setSpuId(ParcelUtils.readFromParcel(in));
        setImageUrl(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setSpuType(ParcelUtils.readFromParcel(in));
        setPrice(ParcelUtils.readFromParcel(in));
        setSaleCount(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }


    public ProductMessage() {

    }

    /**
     * 消息的内容
     */
    public static ProductMessage obtain(String spuId, String imageUrl, String title, String spuType, String price, String saleCount) {
        // Sets only the product fields, so extra, user and mention info stay null until set
        // separately.
        ProductMessage productMessage = new ProductMessage();
        productMessage.setSpuId(spuId);
        productMessage.setImageUrl(imageUrl);
        productMessage.setTitle(title);
        productMessage.setSpuType(spuType);
        productMessage.setPrice(price);
        productMessage.setSaleCount(saleCount);
        return productMessage;
    }


    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpuType() {
        return spuType;
    }

    public void setSpuType(String spuType) {
        this.spuType = spuType;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 消息实体构造函数
     */
    public ProductMessage(byte[] data) {
        try {
            // Any parse error is caught and only printed, so a bad payload yields an object whose
            // fields are filled up to the point of failure. A missing product key becomes an empty
            // string through optString.
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            setSpuId(jsonObj.optString("spuId"));
            setImageUrl(jsonObj.optString("imageUrl"));
            setTitle(jsonObj.optString("title"));
            setSpuType(jsonObj.optString("spuType"));
            setPrice(jsonObj.optString("price"));
            setSaleCount(jsonObj.optString("saleCount"));
            // The has() checks keep extra, user and mention info null when their keys are absent,
            // unlike the product fields.
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            if (jsonObj.has("mentionedInfo"))
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回可搜索的关键词，这里用title
     */
    @Override
    public List<String> getSearchableWord() {
        // The search index gets a one-element list holding only the title.
        List<String> list = new ArrayList<>();
        list.add(title);
        return list;
    }
}
