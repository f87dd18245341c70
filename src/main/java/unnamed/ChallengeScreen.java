package unnamed;

// A challenge (screen 32) of the player chosen on a ranking page (MenuState): shows the server's
// answer (a refusal shows as a message). Back returns to the page.
public final class ChallengeScreen extends BaseScreen {
	public ChallengeScreen() {
		this.title = "\u53d1\u8d77\u6311\u6218";
		this.layoutMode = 2;
		String answer = AppController.challenge(MenuState.targetId, MenuState.category);
		if (answer != null) {
			ListMenu text = ListMenu.fromText(answer, this.contentWidth - 20, Fonts.standard);
			text.setBounds(this.contentX + 10, this.contentY + 10, this.contentWidth - 20, this.contentHeight - 20);
			this.addComponent(text);
		}
	}

	public final void onBack() {
		AppController.navigator.nextScreen = 11;
	}
}
