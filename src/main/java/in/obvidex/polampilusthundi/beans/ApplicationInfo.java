/*
 * Holds one meeting record as read from the applications table, with the village name joined in
 * and up to three photo paths. It is Serializable so the history screen can put it in an intent
 * for the form to prefill from.
 */
package in.obvidex.polampilusthundi.beans;

import java.io.Serializable;
import java.util.ArrayList;

/** One meeting record; passed whole to the form as the intent extra "bean". */
public class ApplicationInfo implements Serializable {

    /**
     * Primary key of the record in the applications table; the history screen sends the same value
     * as the Uniqueid extra.
     */
    String unigueId;
    String date;
    String village_Id;
    String village_Name;
    /**
     * Counts are kept as the typed text, matching the TEXT columns they are stored in.
     */
    String male;
    String female;
    String villages_Covered;
    String minister;
    String mla;
    /**
     * Comma-joined department names, for example Revenue,KVKScientists,Fisheries, with any
     * free-text department last.
     */
    String departments;
    String actions;
    String remarks;
    /**
     * DBAdapter fills this from the same column as actions, so records it reads hold the same text
     * in both.
     */
    String issues;
    /**
     * Starts empty and has no setter: callers add paths to the list that getPhotos returns.
     */
    ArrayList<String> photos = new ArrayList<String>();

    public String getUnigueId() {
        return unigueId;
    }

    public void setUnigueId(String unigueId) {
        this.unigueId = unigueId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVillage_Id() {
        return village_Id;
    }

    public void setVillage_Id(String village_Id) {
        this.village_Id = village_Id;
    }

    public String getVillage_Name() {
        return village_Name;
    }

    public void setVillage_Name(String village_Name) {
        this.village_Name = village_Name;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public String getVillages_Covered() {
        return villages_Covered;
    }

    public void setVillages_Covered(String villages_Covered) {
        this.villages_Covered = villages_Covered;
    }

    public String getMinister() {
        return minister;
    }

    public void setMinister(String minister) {
        this.minister = minister;
    }

    public String getMla() {
        return mla;
    }

    public void setMla(String mla) {
        this.mla = mla;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIssues() {
        return issues;
    }

    public void setIssues(String issues) {
        this.issues = issues;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this record.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }
}
