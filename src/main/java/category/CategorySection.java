package category;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category card of a lawyer channel: its title, the category with its child channels, and its content items.
 */
public class CategorySection implements Serializable {
    public String title;
    public Channel categories;
    public ArrayList<ContentItem> data;
}
