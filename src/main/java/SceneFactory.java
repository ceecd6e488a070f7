/**
 * Builds the scene for ids 1 to 5 and sets the shared ground level to match, 127 for id 3 and 110
 * otherwise, marking ids 3 and 4 scrollable; other ids return null.
 */
public final class SceneFactory {
	public static ScrollView createScene(int id) {
		ScrollView scene = null;
		switch (id) {
			case 1 :
				scene = new TitleScene();
				GameConstants.groundLevel = 110;
				break;
			case 2 :
				scene = new StageScene();
				GameConstants.groundLevel = 110;
				break;
			case 3 :
				scene = new BackgroundLayer();
				GameConstants.groundLevel = 127;
				scene.scrollable = true;
				break;
			case 4 :
				scene = new ResultScene();
				GameConstants.groundLevel = 110;
				scene.scrollable = true;
				break;
			case 5 :
				scene = new MenuScene();
				GameConstants.groundLevel = 110;
				break;
		}
		return scene;
	}

	private SceneFactory() {
	}
}
