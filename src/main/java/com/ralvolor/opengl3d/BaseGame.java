/*
 * Keeps a millisecond game clock that can pause, and declares the lifecycle hooks a concrete game
 * must supply. updateTime is meant to run once per frame. The first call starts the clock; each
 * later unpaused call adds the wall-clock time since the previous mark to the total. getGameTime
 * and getDeltaTime read that total through two reused Time objects, so every caller gets the same
 * instance back. The methods that change the clock are synchronized, but the two getters are not.
 */
package com.ralvolor.opengl3d;

import com.ralvolor.opengl3d.core.system.Time;

/**
 * 游戏循环
 */
public abstract class BaseGame {
	//-----------------------------------------------------------------------------------------
	// Variable
	//-----------------------------------------------------------------------------------------	
	private boolean _isGamePaused;
	/**
	 * While this is false, the next updateTime resets the total and takes a new mark.
	 */
	private boolean _isGameStarted = false;
	/**
	 * Sum of all unpaused milliseconds since the clock started.
	 */
	private long _totalGameTime;
	/**
	 * The total before the latest unpaused update; subtracting it from _totalGameTime gives the
	 * frame delta.
	 */
	private long _lastGameTime;
	/**
	 * Wall-clock time of the last sample; elapsed time is measured from here.
	 */
	private long _prevMark;
	
	/**
	 * Each getter overwrites and returns one of these instances instead of allocating a new one.
	 */
	private Time _gameTime = new Time();	
	private Time _lastSpanTime = new Time();
	
	private int fps;
	
	//-----------------------------------------------------------------------------------------
	// Abstact Method
	//-----------------------------------------------------------------------------------------		
	public abstract void create();
	public abstract void loadGLResource();
	
	//gameTime method
	protected abstract void updateModel();					//逻辑 
	public abstract void render();							//画面
	public abstract void resize();
	
	//-----------------------------------------------------------------------------------------
	// Public Method
	//-----------------------------------------------------------------------------------------
	public synchronized void updateTime() {
		// Runs on the first call or after stop, so time before the start is not counted.
		if (_isGameStarted == false) {
			_prevMark = System.currentTimeMillis();
			_totalGameTime = 0;
			_isGameStarted = true;
		}

		// While paused, neither total changes, so getDeltaTime keeps reporting the span of the
		// last unpaused frame.
		if (!_isGamePaused) {		
			_lastGameTime = _totalGameTime;
			long now = System.currentTimeMillis();				
			// Example: mark 1000, now 1016; the total grows by 16 and getDeltaTime then gives 16.
			long lastSpan = now - _prevMark;					
			_totalGameTime += lastSpan;
			_prevMark = now;								
		}
		
	}
	
	public synchronized boolean isPaused() {
		return _isGamePaused;
	}
	public synchronized void pause() {
		_isGamePaused = true;	
	}
	public synchronized void resume() {
	   _isGamePaused = false;
	   // Moving the mark to now means the paused interval is skipped rather than added on the next
	   // update.
	   _prevMark = System.currentTimeMillis();
	}
	/**
	 * Only flags a restart, which happens on the next updateTime; the return value is always
	 * false.
	 */
	public synchronized boolean stop() {		
		_isGameStarted = false;
		return _isGameStarted;
	}
	public Time getGameTime() {		
		// A negative total, possible if the wall clock stepped backwards, is reported as zero.
		if(_totalGameTime < 0) {
			return _gameTime.setMilliSeconds(0);
		} else {			
			return _gameTime.setMilliSeconds(_totalGameTime);		
		}
	}
	public Time getDeltaTime() {		
		long deltaTime = (_totalGameTime - _lastGameTime);
		if(deltaTime < 0) {
			deltaTime = 0;
		}

		return _lastSpanTime.setMilliSeconds(deltaTime);
	}	
	public int getFramesPerSecond() {
		return fps;
	}
}
