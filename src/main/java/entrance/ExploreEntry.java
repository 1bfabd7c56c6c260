package entrance;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTag;

/**
 * An entrance on the post home's explore header (a hot activity or topic, or the local "more" entry):
 * a topic as the lists show it.
 */
public class ExploreEntry extends PribeNexTag {
    private static final long serialVersionUID = 1L;
}
