/*
 * Holds the profile data that UserProfile inherits: bizAttributes, counts, the Kol details and the
 * user's medals, plus views derived from them. The Kol checks and getLastKolCategory guard against
 * null info or an empty category list before reading. Each of the four medal methods builds a new
 * list from medals, filtered by type and, in the Adorn variants, also by approval status.
 */
package app.model;

import scheme.Scheme;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import usermodel.KolAllInfo;
import usermodel.KolCategory;
import usermodel.UserCounts;
import medal.Medal;

public class UserProfileBase extends UserInfo {
    private ArrayList<BizAttribute> bizAttributes;
    private UserCounts counts;
    private KolAllInfo kolAllInfo;
    private int kolState;
    /**
     * Starts empty, but setMedals may store null, which is why each filter method checks for it.
     * Null elements inside the list are not skipped.
     */
    private ArrayList<Medal> medals = new ArrayList<>();

    public Scheme medalScheme;

    public void setCounts(UserCounts counts) {
        this.counts = counts;
    }

    public UserCounts getCounts() {
        return this.counts;
    }

    public void setBizAttributes(ArrayList<BizAttribute> bizAttributes) {
        this.bizAttributes = bizAttributes;
    }

    public void setKolAllInfo(KolAllInfo kolAllInfo) {
        this.kolAllInfo = kolAllInfo;
    }

    public KolAllInfo getKolAllInfo() {
        return this.kolAllInfo;
    }

    /**
     * True only when kolAllInfo exists and its getKol() result is non-null.
     */
    public boolean isKol() {
        if (this.kolAllInfo==null || this.kolAllInfo.getKol()==null) {
            return false;
        }
        return true;
    }

    /**
     * Returns false for a null kolAllInfo, a null category list or an empty one.
     * getLastKolCategory relies on this check so it never reads index -1.
     */
    public boolean isExistKolCategory() {
        if (this.kolAllInfo==null || this.kolAllInfo.getKolCategories()==null || this.kolAllInfo.getKolCategories().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Reads the element at CollectionsKt.getLastIndex, which is size minus one, so with three
     * categories it returns the one at index 2. With no categories it returns null.
     */
    public KolCategory getLastKolCategory() {
        if (isExistKolCategory()) {
            return this.kolAllInfo.getKolCategories().get(CollectionsKt.getLastIndex(this.kolAllInfo.getKolCategories()));
        }
        return null;
    }

    public void setKolState(int kolState) {
        this.kolState = kolState;
    }

    public int getKolState() {
        return this.kolState;
    }

    public void setMedals(ArrayList<Medal> medals) {
        this.medals = medals;
    }

    public ArrayList<Medal> getMedals() {
        return this.medals;
    }

    public void setMedalScheme(Scheme scheme) {
        this.medalScheme = scheme;
    }

    public Scheme getMedalScheme() {
        return this.medalScheme;
    }

    /**
     * Keeps medals whose type is 1 and approval status is 3, in their original order, in a fresh
     * list, so editing the result leaves medals untouched. For [type 1 status 3, type 1 status 1,
     * type 2 status 3] it returns only the first.
     */
    public ArrayList<Medal> getAchievementMedalsAdornList() {
        ArrayList<Medal> medalsList = new ArrayList<>();
        if (this.medals!=null) {
            for (int i=0; i<this.medals.size(); i++) {
                Medal medal = this.medals.get(i);
                if (medal.getMedalType()==1 && medal.getApprovalStatus()==3) {
                    medalsList.add(medal);
                }
            }
        }
        return medalsList;
    }

    /**
     * Applies the same type 1 filter without the status check, so the example above yields the
     * first two medals.
     */
    public ArrayList<Medal> getAchievementMedalsList() {
        ArrayList<Medal> medalsList = new ArrayList<>();
        if (this.medals!=null) {
            for (int i=0; i<this.medals.size(); i++) {
                Medal medal = this.medals.get(i);
                if (medal.getMedalType()==1) {
                    medalsList.add(medal);
                }
            }
        }
        return medalsList;
    }

    /**
     * Works like getAchievementMedalsAdornList but for type 2, so the example above yields only
     * the third medal.
     */
    public ArrayList<Medal> getActivityMedalsAdornList() {
        ArrayList<Medal> medalsList = new ArrayList<>();
        if (this.medals!=null) {
            for (int i=0; i<this.medals.size(); i++) {
                Medal medal = this.medals.get(i);
                if (medal.getMedalType()==2 && medal.getApprovalStatus()==3) {
                    medalsList.add(medal);
                }
            }
        }
        return medalsList;
    }

    /**
     * Applies the type 2 filter without the status check, which for the example above also yields
     * just the third medal.
     */
    public ArrayList<Medal> getActivityMedalsList() {
        ArrayList<Medal> medalsList = new ArrayList<>();
        if (this.medals!=null) {
            for (int i=0; i<this.medals.size(); i++) {
                Medal medal = this.medals.get(i);
                if (medal.getMedalType()==2) {
                    medalsList.add(medal);
                }
            }
        }
        return medalsList;
    }

    public ArrayList<BizAttribute> getBizAttributes() {
        return this.bizAttributes;
    }
}
