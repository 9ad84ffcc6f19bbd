package unnamed;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;

/** A bound detail page: its view holder and the wallpaper shown in it. */
public class HolderItem {
    private final BaseViewHolder holder;
    private final WallPaperBean bean;

    public HolderItem(BaseViewHolder holder, WallPaperBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    public BaseViewHolder getHolder() { return holder; }

    public BaseViewHolder getItemHolder() { return holder; }

    public WallPaperBean getBean() { return bean; }

    public WallPaperBean getWallPaperBean() { return bean; }
}
