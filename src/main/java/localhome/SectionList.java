package localhome;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled section of articles (green-card schedule, business news); total counts all of them.
 */
public class SectionList implements Serializable {
    public String title;
    public int total;
    public ArrayList<ShoppingGuideItem> data;
}
