package unnamed;

import java.util.Vector;

// Per-frame update: ages the message list and steps the current script's commands.
public final class GameKeyHandler extends Panel {
	public byte phase=0;
	private boolean paused=false;
	private boolean active=false;
	public GameWorld scene;
	private Menu dialog;
	public Vector messages = new Vector();
	public Vector activeScripts = new Vector();
	private Cursor currentScript;
	
	private Vector pendingItems=new Vector();
	private Vector effects=new Vector();//播放效果
	
	public Vector scripts = new Vector();//脚本集合

	
	public final void onPaint() {
		
		if(totalMagic<200){//计算消息显示时间
			totalMagic++;
			if(totalMagic%20==0&&messages.size()>0){
				messages.removeElementAt(0);
			}
		}
		else{
			totalMagic=0;
		}
		switch (mode) {
		case -1:
			currentScript=dialogScript;
			executeCommand(currentScript);
			break;
			
		case 0:
			scene.update();//场景更新
			if(checkStep(dialogScript)){
				currentScript=dialogScript;//推进脚本到当前脚本
				removeItem(mode, (byte)1);
			}
			else{
				Cursor tempSrc;
				boolean fg=false;
				if(scripts.size()>0){
					for(int i=0;i<scripts.size();i++){
						tempSrc=(Cursor) scripts.elementAt(i);
						if(checkStep(tempSrc)){
							currentScript=tempSrc;
							fg=true;							
							break;
						}
					}
				}
				if(fg){//成功
				removeItem(mode, (byte)1);
				}
				else{
					scene.player.inputKey=Config.getInstance().next();
				}
			}
			break;
		case 1:
			if(checkStep(currentScript)){
				if(currentScript==dialogScript){
					if(currentScript.commands[currentScript.index].value!=dialogId){
						dialogId=currentScript.commands[currentScript.index].value;
						loadDialog();
					}				
				
				}
				executeCommand(currentScript);			
			}
			else{//执行到结尾
				if(currentScript==dialogScript){
					System.out.println("\u8fd0\u884c\u811a\u672c"+dialogScript.index);
				}
				removeItem(mode, (byte)0);
			}
			break;
		case 2:
			if(dialog.isFinished()){//对话完成
				currentScript.index++;
				removeItem(mode, (byte)1);
				System.out.println("\u5f00\u573a");
			}
			break;
		case 3:
			if(currentScript.commands[currentScript.index].type<2){
				if(revealCount<currentScript.tileRows[currentScript.commands[currentScript.index].param].length+10){
					revealCount++;
					setTileRow(currentScript.tileRows[currentScript.commands[currentScript.index].param],revealCount,240);
				}
				else{
					currentScript.index++;
					removeItem(mode, (byte)1);
				}
			}
			else if(currentScript.commands[currentScript.index].type==2){
				if(width<frameData[0].length+140){
					width++;
				}
				else{
					currentScript.index++;
					removeItem(mode, (byte)1);
				}
			}
			break;
		case 4:
			if(frame<20){
				frame++;
			}
			else{
				currentScript.index++;
				removeItem(mode, (byte)1);
			}
			break;
			
		case 6://移动效果
			if(currentScript.commands[currentScript.index].type==0){//主角，移动专用
				if(scene.player.state!=1&&scene.player.state!=15){
					scene.player.state=0;	
					if(scene.player.positionX<dialogScript.commands[dialogScript.index].param){
						scene.player.setDirection(Layout.DIR_RIGHT);
						dispatchAction((byte)15);
						return;
					}
					else{
						scene.player.setDirection(Layout.DIR_LEFT);
						dispatchAction((byte)1);
						return;
					}
					
				}
				else{
					if(scene.player.direction==Layout.DIR_LEFT){
						if(scene.player.positionX<=currentScript.commands[currentScript.index].param){
							scene.handleAction((byte)0, scene.player);
							currentScript.index++;
							removeItem(mode, (byte)1);				
						}
					}
					else if(scene.player.direction==Layout.DIR_RIGHT){
						if(scene.player.positionX>=currentScript.commands[currentScript.index].param){
							scene.handleAction((byte)0, scene.player);
							currentScript.index++;
							removeItem(mode, (byte)1);			
						}
					}
				}
				
				
			}
			else if(currentScript.commands[currentScript.index].type==1){//npc移动
				Npc npc;
				if(pendingItems.size()>0){
					npc=(Npc) pendingItems.elementAt(0);
					if(npc.direction==Layout.DIR_LEFT){
						npc.targetX-=Layout.STEP;
						if(npc.targetX<currentScript.commands[currentScript.index].param){
							npc.targetX=(short) currentScript.commands[currentScript.index].param;
						}
						if(npc.targetX<=currentScript.commands[currentScript.index].param){
							npc.anim.setSequence(0);
							currentScript.index++;
							removeItem(mode, (byte)1);					
						}	
					}
					else if(npc.direction==Layout.DIR_RIGHT){
						npc.targetX+=Layout.STEP;
						if(npc.targetX>currentScript.commands[currentScript.index].param){
							npc.targetX=(short) currentScript.commands[currentScript.index].param;
						}
						if(npc.targetX>=currentScript.commands[currentScript.index].param){
							npc.anim.setSequence(0);
							currentScript.index++;
							removeItem(mode, (byte)1);					
						}	
					}
				}
			}
			else if(currentScript.commands[currentScript.index].type==2){
				
			}
			else if(currentScript.commands[currentScript.index].type==3){
				Boss boss;
				if(pendingItems.size()>0){
					boss=(Boss) pendingItems.elementAt(0);
					if(boss.direction==Layout.DIR_LEFT){//开始朝左移动
						boss.positionX-=Layout.STEP;
						if(boss.positionX<currentScript.commands[currentScript.index].param){
							boss.positionX=(short) currentScript.commands[currentScript.index].param;
						}
						if(boss.positionX<=currentScript.commands[currentScript.index].param){
							boss.dirty=1;
							boss.setAnimation((byte)0);
							currentScript.index++;
							removeItem(mode, (byte)1);					
						}
					}
					else if(boss.direction==Layout.DIR_RIGHT){
						boss.positionX+=Layout.STEP;
						if(boss.positionX>currentScript.commands[currentScript.index].param){
							boss.positionX=(short) currentScript.commands[currentScript.index].param;
						}
						if(boss.positionX>=currentScript.commands[currentScript.index].param){
							boss.dirty=1;
							boss.setAnimation((byte)0);
							currentScript.index++;
							removeItem(mode, (byte)1);					
						}	
					}	
				}
			}
			else if(currentScript.commands[currentScript.index].type==4){
				Monster monster;
				if(pendingItems.size()>0){
					monster=(Monster) 
					pendingItems.elementAt(0);
					if(monster.direction==Layout.DIR_LEFT){
						monster.posX-=Layout.STEP;
						if(monster.posX<currentScript.commands[currentScript.index].param){
							monster.posX=(short) currentScript.commands[currentScript.index].param;
						}
						if(monster.posX<=currentScript.commands[currentScript.index].param){
							monster.dirty=1;
							monster.setAnimation((byte)0);
							currentScript.index++;
							removeItem(mode, (byte)1);					
						}	
					}
					else if(monster.direction==Layout.DIR_RIGHT){
						monster.posX+=Layout.STEP;
						if(monster.posX>currentScript.commands[currentScript.index].param){
							monster.posX=(short) currentScript.commands[currentScript.index].param;
						}
						if(monster.posX>=currentScript.commands[currentScript.index].param){
							monster.dirty=1;
							monster.setAnimation((byte)0);
							currentScript.index++;
							removeItem(mode, (byte)1);					
						}	
					}	
				}
			}
			scene.update();
			break;
		case 7:
			scene.update();
			if(stage==-99){
				if(scene.player.state==24){
					currentScript.index++;
					removeItem(mode, (byte)1);	
				}
				else{
					if(scene.player.state==0){
						currentScript.index++;
						removeItem(mode, (byte)1);	
					}
				}
			}		
			break;	
		case 8://脚本的移动镜头
			if(scene.cameraX<currentScript.commands[currentScript.index].param){
				scene.cameraX+=Layout.SPEED<<1;
				if(scene.cameraX>currentScript.commands[currentScript.index].param){
					scene.cameraX=currentScript.commands[currentScript.index].param;
				}
			}
			else{
				scene.cameraX-=Layout.SPEED<<1;
				if(scene.cameraX<currentScript.commands[currentScript.index].param){
					scene.cameraX=currentScript.commands[currentScript.index].param;
				}
			}
			if(scene.cameraY<currentScript.commands[currentScript.index].limit){
				scene.cameraY+=Layout.SPEED<<1;
				if(scene.cameraY>currentScript.commands[currentScript.index].limit){
					scene.cameraY=currentScript.commands[currentScript.index].limit;
				}
			}
			else{
				scene.cameraY-=Layout.SPEED<<1;
				if(scene.cameraY<currentScript.commands[currentScript.index].limit){
					scene.cameraY=currentScript.commands[currentScript.index].limit;
				}
			}
			if(scene.cameraX==currentScript.commands[currentScript.index].param){
				if(scene.cameraY==currentScript.commands[currentScript.index].limit){			
					currentScript.index++;
					removeItem(mode, (byte)1);				
				}
			}
			scene.renderScene(scene.bufferGraphics);
			break;
		case 9:
			if(currentScript.commands[currentScript.index].type==0){//主角
				if(scene.player.animation.isSequenceEnd()){
					currentScript.index++;
					removeItem(mode, (byte)1);				
				}
			}
			else if(currentScript.commands[currentScript.index].type==1){//npc
				Npc npc;
				if(pendingItems.size()>0){
					npc=(Npc) 
					pendingItems.elementAt(0);
					if(npc.anim.isSequenceEnd()){
						npc.anim.setSequence(0);
						currentScript.index++;
						removeItem(mode, (byte)1);					
					}
				}
			}
			else if(currentScript.commands[currentScript.index].type==2){
				
			}
			else if(currentScript.commands[currentScript.index].type==3){
				Boss boss;
				if(pendingItems.size()>0){
					boss=(Boss) 
					pendingItems.elementAt(0);
					if(!GameWorld.rectsOverlap(boss.rectX, boss.rectY, boss.rectW, boss.rectH, 
									 scene.cameraX, scene.cameraY,240, 320)){
							boss.animation.advance();
						
					}
					if(boss.animation.isSequenceEnd()){
						currentScript.index++;
						removeItem(mode, (byte)1);										
					}
				}
			}
			else if(currentScript.commands[currentScript.index].type==4){
				Monster monster;
				if(pendingItems.size()>0){
					monster=
							(Monster) pendingItems.elementAt(0);
					if(!GameWorld.rectsOverlap(monster.hitX, monster.hitY, monster.hitWidth, monster.hitHeight, 
									 scene.cameraX, scene.cameraY,240, 320)){
							monster.animation.advance();
						
					}
					if(monster.animation.isSequenceEnd()){
						currentScript.index++;
						removeItem(mode, (byte)1);										
					}
				}
			}
			else if(currentScript.commands[currentScript.index].type==5){//装饰
				Decoration deco;
				if(pendingItems.size()>0){
					deco=(Decoration) 
					pendingItems.elementAt(0);
					if(deco.sprite.isSequenceEnd()){
						currentScript.index++;
						removeItem(mode, (byte)1);										
					}
				}
			}
			
			scene.update();
			break;
			
		case 10:
			if(currentScript.commands[currentScript.index].type==0){//对主角
				if(currentScript.commands[currentScript.index].param==0){
					if(currentScript.commands[currentScript.index].extra>=0){
						if(scene.player.visible){
							System.out.println("\u5bf9\u4e3b\u89d2\u8fdb\u884c\u64cd\u4f5c\uff01~");
				        	if(scene.player.animation.isSequenceEnd()){
				        		scene.handleAction((byte)0, scene.player);
				        	if(effects.size()==0){
				        			System.out.println("\u8fd4\u56de\u811a\u672c");
				        			currentScript.index++;
									removeItem(mode, (byte)1);	
				        		}
				        	}	
						}
						else{
							System.out.println("\u8fd4\u56de\u811a\u672c");
			        		currentScript.index++;
							removeItem(mode, (byte)1);	
						}
						
					}
					else{
						if(currentScript.commands[currentScript.index].extra==-1){
							System.out.println("\u8fd4\u56de\u811a\u672c");
		        			currentScript.index++;
							removeItem(mode, (byte)1);	
						}
					}
				}
				
			}
			else if(currentScript.commands[currentScript.index].type==1){//对npc
				pendingItems.removeAllElements();
				pendingItems.addElement(findItem
									   ((byte)currentScript.commands[currentScript.index].param));
				Npc npc;
				if(pendingItems.size()>0){
					npc=(Npc) 
					pendingItems.elementAt(0);
					if(npc.canMove){//可移动
						if(currentScript.commands[currentScript.index].extra>=0){
							if(!GameWorld.rectsOverlap(npc.x, npc.y, npc.frameWidth, npc.frameHeight,
							 scene.cameraX, scene.cameraY,240, 320)){
								npc.anim.advance();							
							}
							if(npc.anim.isSequenceEnd()){
								npc.anim.setSequence(0);
								
								if(effects.size()==0){
					    			currentScript.index++;
									removeItem(mode, (byte)1);	
					    		}
							}
						}	
					}
					else{
						currentScript.index++;
						removeItem(mode, (byte)1);
					}
				}
			}
			else if(currentScript.commands[currentScript.index].type==2){
			}
			else if(currentScript.commands[currentScript.index].type==3){
				pendingItems.removeAllElements();
				pendingItems.addElement(findQuest
									   ((byte) 
							currentScript.commands[currentScript.index].param));
				Boss boss;
				if(pendingItems.size()>0){
					boss=(Boss) 
					pendingItems.elementAt(0);
					if(boss.active){
						if(currentScript.commands[currentScript.index].extra>=0){
							if(!GameWorld.rectsOverlap(boss.rectX, boss.rectY, boss.rectW, boss.rectH,
							 scene.cameraX, scene.cameraY,240, 320)){
									boss.animation.advance();							
							}
							if(boss.animation.isSequenceEnd()){
								boss.dirty=1;		
								boss.setAnimation((byte)0);
								if(effects.size()==0){
					    			currentScript.index++;
									removeItem(mode, (byte)1);	
					    		}
							}
						}
					}
					else{
						currentScript.index++;
						removeItem(mode, (byte)1);
					}
				}
			}
			else if(currentScript.commands[currentScript.index].type==4){
				pendingItems.removeAllElements();
				pendingItems.addElement(
									   findSkill
									  ((byte)currentScript.commands[currentScript.index].param));
				Monster monster;
				if(pendingItems.size()>0){
					monster=(Monster) 
					pendingItems.elementAt(0);
					if(currentScript.commands[currentScript.index].extra>=0){
						if(!GameWorld.rectsOverlap(monster.hitX, monster.hitY, monster.hitWidth, monster.hitHeight,
						 scene.cameraX, scene.cameraY,240, 320)){
							monster.animation.advance();							
						}
						if(monster.animation.isSequenceEnd()){
							monster.dirty=1;		
							monster.setAnimation((byte)0);
							if(effects.size()==0){
				    			currentScript.index++;
								removeItem(mode, (byte)1);	
				    		}
						}
					}
				}
			}
			
			
			//检查播放效果是否结束，结束则减去特效向量
			Menu m;
			if(currentScript.commands[currentScript.index].target>=0){
				if(effects.size()>0){
					m=
					(Menu) effects.elementAt(0);
					if(m.isFinished()){
						effects.removeAllElements();
						currentScript.index++;
						removeItem(mode, (byte)1);
					}
				}
			}
			scene.update();
			break;
			
		case 11:
			if(currentScript.commands[currentScript.index].type==0){
				currentScript.index++;
				phase=1;
				removeItem(mode, (byte)1);	
			}
			else if(currentScript.commands[currentScript.index].type==1){
				if(width<10){
					width++;
				}
				else{
					currentScript.index++;
					phase=2;
					removeItem(mode, (byte)1);
				}
			}
			else if(currentScript.commands[currentScript.index].type==2){
				if(width<10){
					width++;
				}
				else{
					currentScript.index++;
					phase=3;
					removeItem(mode, (byte)1);
				}
			}
			else if(currentScript.commands[currentScript.index].type==3){
				if(width>0){
					width--;
				}
				else{
					currentScript.index++;
					phase=4;
					removeItem(mode, (byte)1);
				}
			}
			break;
		case 12:
			if(currentScript.commands[currentScript.index].type==0){
				currentScript.index++;
				removeItem(mode, (byte)1);	
			}
			else if(currentScript.commands[currentScript.index].type==1){
				if(width>0){
					width--;
				}
				else{
					currentScript.index++;
					removeItem(mode, (byte)1);
				}
			}
			else if(currentScript.commands[currentScript.index].type==2){
				if(width>0){
					width--;
				}
				else{
					currentScript.index++;
					removeItem(mode, (byte)1);
				}
			}
			else if(currentScript.commands[currentScript.index].type==3){
				if(width<17){
					width++;
				}
				else{
					currentScript.index++;
					removeItem(mode, (byte)1);
				}
			}
			break;	
		case 13:
			scene.update();
			if(scene.frameCounter>0){
				scene.frameCounter--;
			}
			else{
				scene.shakeMode=0;
				scene.shakeOffset=0;
				scene.effectTimer=0;
				currentScript.index++;
				removeItem(mode, (byte)1);
			}
			break;
		case 19:
			break;
		case 20:
			if(frame>0){
				frame--;
			}
			else{
				removeItem(mode, (byte)0);
			}
			break;
			
		case 21:
			break;
		case 22:
			break;
		case 23:
			break;
		case 24:
			break;
		case 25:
		case 26:
		case 30:
			if(frame>0){
				frame--;
			}
			scrollOffset++;
			break;
		case 31:
			scrollOffset++;
			break;
		case 32:
			if(width>0){
				width--;
			}
			break;
		case 39:
			if(width>0){
				width--;
				if(width==11){
					SaveData.loadGame();
				}					
			}
			else{
				gameState.loadingScreen.switchScreen(this, (byte)3,(byte)0);
			}
			break;
		case 40:
			if(width<100){
				width++;
			}
			else{
				width=0;
			}
			break;
		case 43:
			scene.update();
			break;
		case 44:
			if(width>0){
				width--;
			}
			break;
		case 99:
			scene.update();
			if(width<12){
				width++;			
			}
			else{
				gameState.loadingScreen.switchScreen(this, (byte)2,(byte)1);
			}
			break;
		case 100:
			gameState.loadingScreen.switchScreen(this, (byte)2,(byte)1);
			dialogScript.index=0;
			reset3();		
			break;
		case 101:
			removeItem(mode, (byte)0);
			break;
		case 102:
			if(width<12){
				width++;			
			}
			else{
				gameState.loadingScreen.switchScreen(this, (byte)2,(byte)1);
			}
			break;
		default:
			break;
		}	
	}
			
}
