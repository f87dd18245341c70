package unnamed;

import java.util.Vector;

// Arena ranking screen
public final class ResultScreen extends BaseScreen{
  private int currentIndex = 1;
  private int rowCount = 10;
  private int lowLimit;//Rank Lowest Score
  private int highLimit;//Rank Highest Score
  private ItemList layout;
  public static ItemData font;
  private Vector items;

  public ResultScreen(){
    title = "擂台战况";
    layoutMode = 2;

    items = AppController.loadRanks(currentIndex, rowCount, font.code);//Load Rank List
    lowLimit = AppController.pageCount;//Read minimum score
    highLimit = AppController.currentPage;//Read maximum score
    currentIndex = highLimit;

    layout = new ListScreen();
    layout.setItemWidth(width);
    layout.showScrollBar = true;
    layout.setBounds(contentX, contentY, contentWidth, contentHeight);

    int rankCount = items.size();
    for(int i=0;i<rankCount;i++){
      RankRecord rank = (RankRecord) items.elementAt(i);
      TextAreaListItem item = new TextAreaListItem();
      item.width = layout.itemWidth;
      ListMenu menu = new ListMenu();
      menu.marginRight = 5;
      menu.rowGap = 2;
      menu.columnGap = 2;
      menu.font = Fonts.font;
      menu.showBorder = false;
      item.attach(menu);
      menu.addText(new StringBuffer(String.valueOf(rank.rank)).append(". ").append(rank.nickname).toString(), 0);//Rank Name
      menu.addText(new StringBuffer("分数:").append(rank.score).toString(), 0);//Score
      menu.active = false;
      menu.setSelectedIndex(0);
      item.attach(menu);
      layout.addItem(item);
      item.attach(menu);
    }

    if(items.size() == 0){
      layout.addItem(GraphicsUtil.createEmptyItem(layout.itemWidth, (byte) (screenWidth / 40)));
    }else{
      GraphicsUtil.addPager(layout, screenWidth, lowLimit, highLimit);
    }

    addComponent(layout);//----- Attach the layout
    layout.active = true;//----- Layout active
    layout.refresh();
  }

  public final void onShow(){
    super.onShow();
    if(layout.active) layout.update();
  }

  public final void onAction(Object event, int arg){
    super.onAction(event, arg);
  }

  public final void onBack(){
    AppController.navigator.nextScreen = 3;
  }
}
