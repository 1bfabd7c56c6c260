package localhome;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The offline events section of a channel home.
 */
public class LocalEventList implements Serializable {
    public String title;
    public ArrayList<LocalDeal> data;
}
