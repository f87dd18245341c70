package unnamed;

// Moves on to screen 3 in phase 1, otherwise sleeps for 600 ms
final class PauseTask extends Task {
  public final void pause(){
    //----- In phase 1, switch to screen 3
    if(phase == 1){
      AppController.navigator.nextScreen = 3;
    }else{
      // Any other phase blocks the calling thread for 600 ms; an interruption is only printed.
      try{
        Thread.sleep(600L);
      }catch (InterruptedException ex){
        ex.printStackTrace();
      }
    }
  }
}
