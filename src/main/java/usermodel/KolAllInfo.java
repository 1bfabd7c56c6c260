package usermodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's KOL (featured creator) record and the categories they write in, oldest first. A user without a kol
 * record is no KOL (UserProfileBase.isKol).
 */
public class KolAllInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Kol kol;
    private ArrayList<KolCategory> kolCategories;

    public Kol getKol() {
        return kol;
    }

    public void setKol(Kol kol) {
        this.kol = kol;
    }

    public ArrayList<KolCategory> getKolCategories() {
        return kolCategories;
    }

    public void setKolCategories(ArrayList<KolCategory> kolCategories) {
        this.kolCategories = kolCategories;
    }

    /**
     * The KOL record; state 0 shows the red KOL icon, any other state the standard one.
     */
    public static class Kol implements Serializable {
        private static final long serialVersionUID = 1L;

        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
