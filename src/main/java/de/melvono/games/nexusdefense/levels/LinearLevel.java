/*
 * Builds a tower-defense level from ten fixed enemy scripts and scales each spawned enemy's health
 * and bounty by wave number and difficulty. The constructor registers the scripts and a wave cap:
 * 50, or -1 in survival mode. onLoad reads the map's start time, places hint signs on two specific
 * maps and picks the scaling factors that onPrepareEnemy later reads. Boss and armored waves are
 * found from the wave number modulo getMaxWavePredicateCount, and they drive the UI messages, the
 * extra life loss on leaks and the armor flag.
 */
package de.melvono.games.nexusdefense.levels;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.GameParams;
import de.melvono.games.nexusdefense.gameobject.FadingGameObject;
import de.melvono.games.nexusdefense.gameobject.GameObjectManager;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;

public class LinearLevel extends AbstractLevel {

	// Scripts for each level: enemy type per spawn


	protected int LEVEL_1[] = 
	{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1
	};

	/**
	 * Each negative value is an enemy type code that onPrepareEnemy maps to a health multiplier:
	 * -1 DOGROBO, -2 DOBERMAN, -3 ZX220, -4 TP65, -5 SCREAMER, -6 BOSS.
	 */
	protected int LEVEL_2[] = 
	{
			-1, -1, -1, -1, -2,
			-1, -1, -1, -1, -2
	};

	protected int LEVEL_3[] = 
	{
			-2, -3, -2, -1, -3,
			-2, -2, -2, -1
	};

	protected int LEVEL_4[] = 
	{
			-1, -2, -1, -5, 
			-1, -2, -1, -5
	};

	protected int LEVEL_5[] = 
	{
			-2, -2, -2, -2, -2, 
			-2, -2, -2, -2, -2
	};

	protected int LEVEL_6[] = 
	{
			-4, -4, -4, -4,
			-4
	};

	protected int LEVEL_7[] = 
	{
			-1, -1, -5, -1, -2, 
			-1, -4, -1
	};

	protected int LEVEL_8[] = 
	{
			-5, -5, -5, -5, -5
	};

	protected int LEVEL_9[] = 
	{
			-2, -3, -2, -1, 
			-2, -1, -2, -3, -1
	};

	protected int LEVEL_10[] = 
	{
			-6
	};

	/**
	 * These multiply the wave-scaled base health for each enemy type code; unknown codes keep a
	 * multiplier of 1.
	 */
	private static final float ZX220_MULTI = 1.4f;
	private static final float DOBERMAN_MULTI = 0.35f;
	private static final float DOGROBO_MULTI = 1.0f;
	private static final float BOSS_MULTI = 6.0f;
	private static final float TP65_MULTI = 1.65f;
	private static final float SCREAMER_MULTI = 1.65f;

	/**
	 * onLoad sets these from the difficulty. For any difficulty other than 0, 1 or 2 they stay 0,
	 * so every enemy gets base health 80 and a bounty of 30 split across the wave.
	 */
	private float linearFactor = 0;
	private float increasingFactor = 0;
	private float moneyIncreasingFactor = 0;
	private float increaseAfterEveryBoss = 0;

	private FadingGameObject signSlowArea = new FadingGameObject();
	private FadingGameObject signAcidArea = new FadingGameObject();
	private boolean showSigns = false;

	
	private StringBuilder boss = new StringBuilder("BOSS INCOMING!");
	private StringBuilder armored = new StringBuilder("ARMORED WAVE!");
	
	public LinearLevel() {
		super();		

		initPredicateArray(10);
		setWave(1, LEVEL_1);
		setWave(2, LEVEL_2);
		setWave(3, LEVEL_3);
		setWave(4, LEVEL_4);
		setWave(5, LEVEL_5);
		setWave(6, LEVEL_6);
		setWave(7, LEVEL_7);
		setWave(8, LEVEL_8);
		setWave(9, LEVEL_9);
		setWave(10, LEVEL_10);

		// infinite/survival mode
		if(GameParams.getInstance().isSurvivalMode())
			setMaxWaveCount(-1);
		else
			setMaxWaveCount(50);
	}


	private void showTileSigns() {

		// The path is lower-cased first, so the map name matches regardless of its case.
		if(GameParams.getInstance().getLevelPath().toLowerCase().contains("nd_c1_1.tmx")) {
			signSlowArea.setSprite(Game.getGameRoot().gameResources.getSpriteByName("slowarea"));
			signSlowArea.setFadeEffectTimeMs(1200);
			signSlowArea.setFadingEnabled(true);
			signSlowArea.setDrawingLayerType(GameObjectManager.DrawingLayerType.BEHINDALL);

			signSlowArea.x = 180;
			signSlowArea.y = 140;
			Game.getGameRoot().gameObjectManager.put(signSlowArea);
			showSigns = true;
		}
		else if(GameParams.getInstance().getLevelPath().toLowerCase().contains("nd_c1_2.tmx")) {
			signAcidArea.setSprite(Game.getGameRoot().gameResources.getSpriteByName("acidarea"));
			signAcidArea.setFadeEffectTimeMs(1200);
			signAcidArea.setFadingEnabled(true);
			signAcidArea.setDrawingLayerType(GameObjectManager.DrawingLayerType.BEHINDALL);

			signAcidArea.x = 190;
			signAcidArea.y = 60;
			Game.getGameRoot().gameObjectManager.put(signAcidArea);

			signSlowArea.setSprite(Game.getGameRoot().gameResources.getSpriteByName("slowarea"));
			signSlowArea.setFadeEffectTimeMs(1200);
			signSlowArea.setFadingEnabled(true);
			signSlowArea.setDrawingLayerType(GameObjectManager.DrawingLayerType.BEHINDALL);

			signSlowArea.x = 220;
			signSlowArea.y = 360;
			Game.getGameRoot().gameObjectManager.put(signSlowArea);
			showSigns = true;
		}
	}

	private void hideTileSigns() {
		signSlowArea.recycle();
		signAcidArea.recycle();
	}

	@Override
	public void onLoad() {
		// set starttime
		String st = getMap().properties.getProperty("starttime");
		// A missing, empty or non-numeric starttime keeps the default start time, because the
		// NumberFormatException is ignored.
		if(st != null && !st.equals("")){
			try {
				int t = Integer.valueOf(st);
				setStartTime(t);
			}catch (NumberFormatException e) {}
		}
		
		showTileSigns();
		
		switch (GameParams.getInstance().getDifficulty()) {
		case 0:
			linearFactor = 0.150f;
			increasingFactor = 0.110f;
			moneyIncreasingFactor = 0.14f;
			increaseAfterEveryBoss = 0.15f;
			break;
		case 1:
			linearFactor = 0.185f;
			increasingFactor = 0.130f;
			moneyIncreasingFactor = 0.14f;
			increaseAfterEveryBoss = 0.15f;
			break;
		case 2:
			linearFactor = 0.190f;
			increasingFactor = 0.177f;
			moneyIncreasingFactor = 0.14f;
			increaseAfterEveryBoss = 0.16f;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onEnd() {
		// last script finished, quit as victorious
		Game.getCurrentGame().quitGame(1);
	}

	@Override
	public void onPrepareWave() {
		if(isArmoredWave())
			Game.getGameRoot().gameUI.message(armored, 3000);
		else if(isBossWave()) {
			Game.getGameRoot().gameUI.message(boss, 3000);
		}
	}

	@Override
	protected void onStart() {}

	@Override
	protected void onWaveStart() {}

	@Override
	protected void onAllEnemiesDead() {}

	@Override
	public void nextWave() {
		super.nextWave();
	}

	@Override
	public void updateScript(long elapsedTime) {
		
		// The signs are recycled as soon as the wave number leaves 0.
		if(showSigns && waveNumber != 0)
			hideTileSigns();
	}

	@Override
	public void onLeak(Enemy e) {
		super.onLeak(e);
		// A boss that leaks takes four lives on top of what super.onLeak does.
		if (isBossWave()) Game.getGameRoot().player.removeLifes(4);
	}

	protected boolean isBossWave(){
		// With a count of 10, waves 10, 20 and 30 give a remainder of 0 and count as boss waves.
		return getWaveNumber() % getMaxWavePredicateCount() == 0;
	}

	protected boolean isArmoredWave(){
		return (getWaveNumber() % getMaxWavePredicateCount()) == 6 || (getWaveNumber() % getMaxWavePredicateCount()) == 8;
	}

	@Override
	public void onPrepareEnemy(Enemy e)
	{	
		// Example at difficulty 0, wave 5: 80 + 62*0.75 = 126.5, which rounds to 127. Then
		// 127*1.55 rounds to 197. The boss step floor(0.75) is 0, so the factor is 1 and health
		// stays 197. A Doberman's 0.35 multiplier then gives 69.
		int newHealth = Math.round((80f + 62f*(linearFactor*getWaveNumber())));
		// The last factor goes up by 1 each time increaseAfterEveryBoss*wave reaches another whole
		// number. At 0.15 that happens at waves 7, 14 and so on.
		newHealth = Math.round(Math.round(newHealth*( increasingFactor*getWaveNumber()+1)) *  ((float) Math.floor(increaseAfterEveryBoss*getWaveNumber())+1));
		float multi = 1;
		
		switch(getCurrentEnemyType()) {
		case -6:
			multi = BOSS_MULTI;
			break;
		case -5:
			multi = SCREAMER_MULTI;
			break;
		case -4:
			multi = TP65_MULTI;
			break;
		case -3:
			multi = ZX220_MULTI;
			break;
		case -2:
			multi = DOBERMAN_MULTI;
			break;
		case -1:
			multi = DOGROBO_MULTI;
			break;
		default:
			break;
		}

		newHealth = Math.round(newHealth*multi);

		e.setMaxHealth(newHealth);
		e.setHealth(newHealth);
		
		// Example: wave 5 with 10 enemies gives (0.7+1)*30/10 = 5.1, which rounds to 5 per enemy.
		e.setBounty(Math.round((moneyIncreasingFactor*getWaveNumber()+1)*30/getMaxEnemiesCurrentWave()));
		
		// The flag is only cleared here. On armored waves the enemy keeps whatever armor setting
		// it already had.
		if(!isArmoredWave())
			e.setArmored(false);
	}
}
