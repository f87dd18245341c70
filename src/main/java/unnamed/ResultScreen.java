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
    screenType = 2;

    items = AppController.loadRanks(currentIndex, rowCount, font.code);//Load Rank List
    lowLimit = AppController.minScore;//Read minimum score
    highLimit = AppController.maxScore;//Read maximum score
    currentIndex = highLimit;

    layout = new ListScreen();
    layout.setWidth(width);
    layout.wrap = true;
    layout.setBounds(x, y, width, height);

    int rankCount = items.size();
    for(int i=0;i<rankCount;i++){
      RankRecord rank = (RankRecord) items.elementAt(i);
      TextAreaListItem item = new TextAreaListItem();
      item.font = layout.font;
      ListMenu menu = new ListMenu();
      menu.lineGap = 5;
      menu.paddingX = 2;
      menu.paddingY = 2;
      menu.font = Fonts.font;
      menu.centered = false;
      item.attach(menu);
      menu.addLine(new StringBuffer(String.valueOf(rank.rank)).append(". ").append(rank.playerName).toString(), 0);//Rank Name
      menu.addLine(new StringBuffer("分数:").append(rank.score).toString(), 0);//Score
      menu.hasScroll = false;
      menu.setIndex(0);
      item.attach(menu);
      layout.add(item);
      item.attach(menu);
    }

    if(items.size() == 0){
      layout.add(GraphicsUtil.createEmptyItem(layout.font, (byte) (screenHeight / 40)));
    }else{
      GraphicsUtil.layoutItems(layout, screenHeight, lowLimit, highLimit);
    }

    setMenu(layout);//----- Attach the layout
    layout.active = true;//----- Layout active
    layout.show();
  }

  public final void tick(){
    super.tick();
    if(layout.active) layout.update();
  }

  public final void handleEvent(Object event, int arg){
    super.handleEvent(event, arg);
  }

  public final void exit(){
    AppController.screenState.nextScreen = 3;
  }
}
