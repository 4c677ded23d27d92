/*
 * Gson response for one customer, with member tags and the latest message, order and payment. The
 * three recent items have getters but no setters, so only deserialization fills them, and every
 * field is null when its key is absent.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerResponse extends lnw.lnwaccount.dao.ActionResponse {

    /**
     * The fields are package-private, so classes in this package can change them directly without
     * the accessors.
     */
    @SerializedName("customer")
    Customer customer;
    @SerializedName("member_tags")
    List<MemberTag> memberTagList;
    @SerializedName("recent_message")
    Message recentMessage;
    @SerializedName("recent_order")
    Order recentOrder;
    @SerializedName("recent_payment")
    Payment recentPayment;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public List<MemberTag> getMemberTagList() {
        return memberTagList;
    }

    public void setMemberTagList(List<MemberTag> memberTagList) {
        this.memberTagList = memberTagList;
    }

    public Message getRecentMessage() {
        return recentMessage;
    }

    public Order getRecentOrder() {
        return recentOrder;
    }

    public Payment getRecentPayment() {
        return recentPayment;
    }

}
