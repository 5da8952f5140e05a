/*
 * Holds one group's fields, and parse turns a JSON array into a list of GroupInfo. Each element is
 * mapped by Handler_Json.JsonToBean. The list is then reordered so that groups whose type id is
 * jz, zz, tx, sx or qb come first in that fixed order, and all other groups follow in their
 * incoming order. On a JSONException, the elements mapped so far are returned in parse order with
 * no reordering.
 */
package com.lx.bd.entity;

import com.lx.bd.utils.Handler_Json;
import com.lx.bd.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupInfo {
    /**
     * Most fields start as "", so unset values read as empty text. updateversion, owner and
     * description start as null.
     */
    private String groupid="";
    private String grouptypeid="";
    private String affiliations_count="";
    private String groupname="";
    private String updateversion;

    public String getAffiliations_count() {
        return affiliations_count;
    }

    public void setAffiliations_count(String affiliations_count) {
        this.affiliations_count = affiliations_count;
    }

    public String getUpdateversion() {
        return updateversion;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGrouptypeid() {
        return grouptypeid;
    }

    public void setGrouptypeid(String grouptypeid) {
        this.grouptypeid = grouptypeid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    private String owner;
    private String description;
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static ArrayList<GroupInfo> parse(String paramString) {
        ArrayList<GroupInfo> userinfoarray=new ArrayList<>();
        // userinfoarray keeps parse order and is what a JSON error returns. newuserinfoarray is
        // the reordered copy returned on success.
        ArrayList<GroupInfo> newuserinfoarray=new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(paramString);
            // An empty array skips all the work, and an empty list is returned.
            if (jsonArray.length()>0){
                for (int i=0;i<jsonArray.length();i++){
                    GroupInfo model=Handler_Json.JsonToBean(GroupInfo.class,jsonArray.getString(i));
                    userinfoarray.add(model);
                }
                newuserinfoarray.addAll(userinfoarray);
                // 按分组类型固定排序：有类型的分组依次排在最前，其余的保持原顺序排在后面
                GroupInfo[] slots = new GroupInfo[5];
                for (int i = 0; i < userinfoarray.size(); i++) {
                    GroupInfo model = userinfoarray.get(i);
                    if (model == null || model.getGrouptypeid() == null) {
                        continue;
                    }
                    switch (model.getGrouptypeid()) {
                        case "jz":
                            slots[0] = model;
                            break;
                        case "zz":
                            slots[1] = model;
                            break;
                        case "tx":
                            slots[2] = model;
                            break;
                        case "sx":
                            slots[3] = model;
                            break;
                        case "qb":
                            slots[4] = model;
                            break;
                        default:
                            break;
                    }
                }
                // Walking from the last slot to the first and inserting each at index 0 builds the
                // front in slot order. For [A(qb), B, C(jz), D(tx)]: qb gives [A,B,C,D], tx gives
                // [D,A,B,C], and jz gives [C,D,A,B].
                for (int i = slots.length - 1; i >= 0; i--) {
                    if (slots[i] != null) {
                        // GroupInfo does not override equals, so remove matches by identity and
                        // takes out this exact object before it is reinserted. The list size stays
                        // the same.
                        newuserinfoarray.remove(slots[i]);
                        newuserinfoarray.add(0, slots[i]);
                    }
                }
                // Both lists hold the same number of elements, so indexing newuserinfoarray with
                // userinfoarray's size stays in range.
                for (int i=0;i<userinfoarray.size();i++){
                    TLog.error("position==="+i+"==="+newuserinfoarray.get(i).getAffiliations_count());
                }
            }
        } catch (JSONException e) {
            // For example, if paramString is not a JSON array at all, nothing has been parsed yet
            // and an empty list is returned.
            return userinfoarray;
        }
        return newuserinfoarray;
    }
}
