/*
 * Background thread that trims the login screen's name and password (null becomes empty), connects
 * with them, and only after connect returns requests the next screen and refreshes.
 */
package unnamed;

final class ConnectThread extends Thread {
  private LoginScreen screen;

  ConnectThread(LoginScreen screen){
    this.screen = screen;
  }

  public final void run(){
    String playerName = screen.nameField.text != null ? screen.nameField.text.trim() : "";
    String password = screen.passwordField.text == null ? "" : screen.passwordField.text.trim();

    Network.connect(playerName, password);
    AppController.navigator.nextScreen = 53;//----- Switch to the next screen
    AppController.refresh();
  }
}
