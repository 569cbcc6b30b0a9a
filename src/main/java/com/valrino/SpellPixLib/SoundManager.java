/*
 * Keeps one SoundPool and a map of SoundEntry records keyed by SoundId, loads the sounds
 * asynchronously and plays them at a user volume. init() runs only while the state is NEW: it
 * builds the pool, registers each raw resource, sets the volume and starts every load. release()
 * unloads the sounds, forgets the entries and returns to NEW so init can run again. The pool calls
 * onLoadComplete, which matches the returned sound id to an entry and marks it LOADED or ERROR;
 * playSound plays only entries that have reached LOADED.
 */
package com.valrino.SpellPixLib;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;

/*
 * Loads and plays the sound effects.
 */
class SoundManager implements SoundPool.OnLoadCompleteListener {

	/**
	 * Entries in these states are not loaded again; UNKNOWN and ERROR entries are retried.
	 */
	private final EnumSet<LoadStatus> loadingStates = EnumSet.of(LoadStatus.LOADING, LoadStatus.LOADED);
	private SoundPool soundPool = null;
	private SoundManagerState state = SoundManagerState.NEW;
	private int volume = 5;
	/**
	 * Relies on volume being initialised first; 5 gives x = 0.5, so (0.5 + 0.25) / 2 = 0.375.
	 */
	private float volumeScale = this.volumeFor(this.volume);
	private EnumMap<SoundId, SoundEntry> sounds = new EnumMap<>(SoundId.class);

	static SoundManager getInstance() {
		return SoundManagerHolder.INSTANCE;
	}

	/**
	 * Create the SoundPool object.
	 */
	private void createSoundPool() {
		/*
		 * This creates the SoundPool object.
		 * Reinitialize empty sounds.
		 */
		this.release();
		// Up to 4 simultaneous streams on the music stream. release() above has already cleared
		// the entry map, so sounds must be registered after this, as init does.
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		if (this.soundPool != null) {
			/*
			 * Soundpool should now be ready to be loaded.
			 */
			soundPool.setOnLoadCompleteListener(this);
		}
	}
	/**
	 * Return actual volume to use based on 0-10 range value.
	 * @param userVolume Between 0 and 10.
	 * @return float between 0 and 1.
	 */
	float volumeFor(int userVolume) {
		// Averages a linear and a squared curve so low settings stay quieter: 0 gives 0, 2 gives
		// 0.12, 5 gives 0.375 and 10 gives 1.0.
		final float x = userVolume/10f;
		final float fx = (x + x*x)/2f;
		return fx;
	}

	void loadSound(SoundId sound) {
		if (this.soundPool != null) {
			SoundEntry entry = this.sounds.get(sound);
			// Resource ids of 0 or less are skipped.
			if (entry != null && !this.loadingStates.contains(entry.status) && entry.resId > 0) {
				// The id is stored at once so onLoadComplete can match it when the asynchronous
				// load finishes.
				entry.soundId = this.soundPool.load(StorageManager.getAppContext(), entry.resId, 1);
				entry.status = LoadStatus.LOADING;
			}
		}
	}

	void registerSound(SoundId sound, int soundResourceId) {
		// Registering a SoundId again replaces its entry without unloading the old one.
		sounds.put(sound, new SoundEntry(this, soundResourceId));
	}

	void release() {
		// Unloading must happen while the map still holds the entries; clearing first would leave
		// the loaded sounds in the pool.
		this.unloadAll();
		this.sounds.clear();
		if (this.soundPool != null) {
			this.soundPool.release();
			this.soundPool.setOnLoadCompleteListener(null);
			this.soundPool = null;
		}
		this.state = SoundManagerState.NEW;
	}

	/**
	 * Out-of-range values are clamped, e.g. 12 becomes 10 and a scale of 1.0.
	 */
	void setVolume(int vol) {

		// limit 0-10
		if (vol < 0)
			vol = 0;
		else if (vol > 10)
			vol = 10;

		this.volume = vol;
		this.volumeScale = this.volumeFor(vol);		
	}

	void unloadSound(SoundId sound) {
		if (this.soundPool != null) {
			SoundEntry entry = sounds.get(sound);

			// Only LOADED entries are unloaded; a LOADING entry keeps its soundId.
			if (entry != null && entry.status == LoadStatus.LOADED) {
				this.soundPool.unload(entry.soundId);
				entry.status = LoadStatus.UNKNOWN;
				entry.soundId = -1;
			}
		}
	}

	/**
	 * Initialize the SoundPool. Does not create new SoundPool if already done.
	 */
	void init() {
		if (this.isNew()) {
			this.createSoundPool();
			/* 
			 * Provide raw resource IDs of the sound files.
			 */
			this.registerSound(SoundId.COMPLETEDPATH, RawIds.lib_completedpath);
			this.registerSound(SoundId.ERASEDPATH, RawIds.lib_erasedpath);
			this.registerSound(SoundId.GAMELOADED, RawIds.lib_gameloaded);
			this.registerSound(SoundId.WIN_TINKLE, RawIds.lib_win_tinkle);
			this.registerSound(SoundId.NOTLEGAL, RawIds.lib_notlegalword);
			this.registerSound(SoundId.WRONGWORD, RawIds.lib_wrongword);

			/*
			 * Set the volume.
			 */
			this.setVolume(PropStore.getVolumeFactor());
			// Loads complete later, through onLoadComplete.
			this.loadAll();
			this.state = SoundManagerState.OK;
		}
	}

	/**
	 * Play a sound.
	 * Triggers load if not yet loaded.
	 */
	void playSound(SoundId sound) {

		if (this.soundPool != null) {
			SoundEntry entry = this.sounds.get(sound);
			if (entry != null) {
				// loadSound leaves the entry LOADING, so the call that triggers a load plays
				// nothing; a later call plays once the callback marks it LOADED.
				if (entry.status != LoadStatus.LOADED)
					this.loadSound(sound);
				if (entry.status == LoadStatus.LOADED) {
					/*
					 * Only play sound if volume > 0.
					 */
					if (volume > 0) {
						// Priority 1, no looping, normal rate; the stream id is kept so stopAll
						// can stop it.
						entry.playStreamId = this.soundPool.play(entry.soundId, this.volumeScale, this.volumeScale, 1, 0, 1f);
					}
				}
			}
		}
	}


	boolean isNew() {
		/*
		 * Starts as NEW.
		 */
		return this.state == SoundManagerState.NEW;
	}

	void loadAll() {
		Iterator<SoundId> i = this.sounds.keySet().iterator();
		while(i.hasNext())
			this.loadSound(i.next());
	}

	void unloadAll() {
		Iterator<SoundId> i = this.sounds.keySet().iterator();
		while(i.hasNext())
			this.unloadSound(i.next());
	}

	void stopAll() {
		if (this.soundPool != null) {
			Iterator<SoundEntry> i = this.sounds.values().iterator();
			while(i.hasNext())
				this.soundPool.stop(i.next().playStreamId);
		}
	}

	int getVolume() {
		return this.volume;
	}

	@Override
	public void onLoadComplete(SoundPool sp, int soundId, int status) {
		Iterator<SoundEntry> i = this.sounds.values().iterator();
		while(i.hasNext()) {
			SoundEntry se = i.next();
			if (se.soundId == soundId) {
				// SoundPool reports 0 for a successful load.
				if (status == 0)
					se.status = LoadStatus.LOADED;
				else se.status = LoadStatus.ERROR;
				break;
			}
		}
	}
}
