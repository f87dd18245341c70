/*
 * Arena ranking screen: the constructor loads one page of ranks for the static arena, keeps the
 * page count and page reported back, and turns each record into a list row with rank, nickname and
 * score. An empty page gets a placeholder row, otherwise a pager is added. Back requests screen 3.
 */
package unnamed;

import java.util.Vector;

// Arena ranking screen
public final class ResultScreen extends BaseScreen{
  /**
   * Requested page; replaced with the page the controller reports after loading.
   */
  private int pageNo = 1;
  private int pageSize = 10;
  private int pageCount;//Number of rank pages
  private int currentPage;//Rank page shown
  private ItemList list;
  public static ItemData arena;
  private Vector items;

  public ResultScreen(){
    title = "擂台战况";
    layoutMode = 2;

    // arena must be set before construction; its code selects the ranking.
    items = AppController.loadRanks(pageNo, pageSize, arena.code);//Load Rank List
    pageCount = AppController.pageCount;//Read page count
    currentPage = AppController.currentPage;//Read page shown
    pageNo = currentPage;

    list = new ListScreen();
    list.setItemWidth(width);
    list.showScrollBar = true;
    list.setBounds(contentX, contentY, contentWidth, contentHeight);

    int rankCount = items.size();
    for(int i=0;i<rankCount;i++){
      RankRecord rank = (RankRecord) items.elementAt(i);
      TextAreaListItem item = new TextAreaListItem();
      item.width = list.itemWidth;
      ListMenu menu = new ListMenu();
      menu.marginRight = 5;
      menu.rowGap = 2;
      menu.columnGap = 2;
      menu.font = Fonts.bold;
      menu.showBorder = false;
      item.attach(menu);
      menu.addText(new StringBuffer(String.valueOf(rank.rank)).append(". ").append(rank.nickname).toString(), 0);//Rank Name
      menu.addText(new StringBuffer("分数:").append(rank.score).toString(), 0);//Score
      menu.active = false;
      menu.setSelectedIndex(0);
      item.attach(menu);
      list.addItem(item);
      item.attach(menu);
    }

    if(items.size() == 0){
      // Placeholder height is screenWidth / 40, cast to byte.
      list.addItem(GraphicsUtil.createEmptyItem(list.itemWidth, (byte) (screenWidth / 40)));
    }else{
      GraphicsUtil.addPager(list, screenWidth, pageCount, currentPage);
    }

    addComponent(list);//----- Attach the list
    list.active = true;//----- List active
    list.refresh();
  }

  public final void onShow(){
    super.onShow();
    if(list.active) list.update();
  }

  public final void onAction(Object source, int index){
    super.onAction(source, index);
  }

  public final void onBack(){
    AppController.navigator.nextScreen = 3;
  }
}
