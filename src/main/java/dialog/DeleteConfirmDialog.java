package dialog;

import android.content.Context;

/** Asks whether to delete a recommended dish being written. */
public class DeleteConfirmDialog extends ChoiceDialog {

    public DeleteConfirmDialog(Context context) {
        super(context, "确定删除这道推荐菜吗？", "取消", "删除");
    }
}
