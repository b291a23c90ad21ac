/*
 * Describes one payment order and makes it Parcelable: amount, item, item id, role, bill number,
 * user id, server and extra data, all as strings. Callers build it with the no-argument
 * constructor and setters. writeToParcel and the Parcel constructor, reached through CREATOR, must
 * keep the same eleven-field order.
 */
package com.elmeza.api.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.sdk.utils.Utils;

public class XPayInfo implements Parcelable {
    private String orderAmount;
    /**
     * This initializer runs before either constructor body, so a new object starts with the item
     * name from the wy_default_item string resource. The Parcel constructor then overwrites it
     * with whatever was written, including null.
     */
    private String item = Utils.getString(Utils.getIdentifier("wy_default_item", "string"));
    private String itemId;
    private String roleName;
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String serverName;
    private String extraInfo;
    private String roleLevel;
    private String roleId;

    /**
     * Reads the eleven strings in the order writeToParcel writes them. Inserting or moving a field
     * on only one side misaligns every field after it; for example, uid would land in serverId.
     */
    public XPayInfo(Parcel in) {
        orderAmount = in.readString();
        item = in.readString();
        itemId = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();

        uid = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        extraInfo = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
    }

    /**
     * Leaves every field null except item, which keeps the resource default until setItem replaces
     * it.
     */
    public XPayInfo() {

    }

    /**
     * Parcelable hook: createFromParcel delegates to the Parcel constructor, and newArray returns
     * an empty array of the given size.
     */
    public static final Creator<XPayInfo> CREATOR = new Creator<XPayInfo>() {
        @Override
        public XPayInfo createFromParcel(Parcel in) {
            return new XPayInfo(in);
        }

        @Override
        public XPayInfo[] newArray(int size) {
            return new XPayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getItem() {
        return item;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUid() {
        return uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The flags argument is ignored. Every field is written as a string, so a null value
     * round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderAmount);
        dest.writeString(item);
        dest.writeString(itemId);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(extraInfo);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
    }
}
