/*
 * Gson model of one customer: contact details, dealer and membership flags, held tags, statistics
 * and drop-ship data. equals and hashCode rest on the id alone, so two copies of a customer with
 * different details still match. memberTagList is transient, so Gson neither reads nor writes it,
 * and the caller sets it after parsing.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A shop's customer. is_dealer and is_join are 1 for a dealer and for a joined member; tag_ids
 * are the member tags the customer holds, tags the same tags with their names.
 */
public class Customer {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name;
    @SerializedName("full_name")
    private String full_name;
    @SerializedName("email")
    private String email;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("gender")
    private String gender;
    /**
     * Parsed by Gson's Date handling, so the reply's text must match the date format of the Gson
     * instance that reads it.
     */
    @SerializedName("birthday")
    private Date birthday;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("note")
    private String note;
    @SerializedName("is_dealer")
    private int isDealer;
    @SerializedName("is_join")
    private int isJoin;
    /**
     * tagIds and tags start empty, so a customer without tags reads as two empty lists.
     */
    @SerializedName("tag_ids")
    private List<Integer> tagIds = new ArrayList<>();
    @SerializedName("tags")
    private List<MemberTag> tags = new ArrayList<>();
    @SerializedName("customer_stat")
    private CustomerStat customerStat;
    @SerializedName("dropship")
    private DropShip dropship;

    /**
     * Every tag the shop offers, set from the customer reply's member_tags.
     */
    private transient List<MemberTag> memberTagList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIsDealer() {
        return isDealer;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public List<Integer> getTagIds() {
        return tagIds;
    }

    public List<MemberTag> getTags() {
        return tags;
    }

    public CustomerStat getCustomerStat() {
        return customerStat;
    }

    public DropShip getDropship() {
        return dropship;
    }

    public List<MemberTag> getMemberTagList() {
        return memberTagList;
    }

    public void setMemberTagList(List<MemberTag> memberTagList) {
        this.memberTagList = memberTagList;
    }

    /**
     * Two customers are equal when their ids are equal, as for orders and payments.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof Customer)) {
            return false;
        }
        // Compares ids only. For example, two customers with id "12" are equal even if their names
        // differ.
        return ((Customer) o).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Because the hash is taken from the same id that equals compares,
        // equal customers share a bucket in a HashSet or HashMap.
        return getId() == null ? 0 : getId().hashCode();
    }
}
