package com.borland.silktest.jtf;

import com.borland.silktest.jtf.internal.PerformerStatusService;

/**
* Class that represents a timer which measures the time of various tasks.
*/
public class Timer
{
	/**
	 * State of the Timer.
	 */
	public enum TimerState
	{
		/**
		 * The timer is currently running.
		 */
		Started,
		/**
		 * The timer is currently paused.
		 */
		Paused,
		/**
		 * The timer is currently stopped.
		 */
		Stopped
	};

	/**
	 * Shared by all timers and not synchronised; it numbers unnamed timers, for example Timer0 and
	 * then Timer1.
	 */
	private static int timerCounter = 0;

	private String timerName;
	private TimerState timerState;
	private long startTime;
	private long elapsedTime;

	/**
	 * Static constructor.
	 *
	 * @return a Timer instance that gets started immediately after instantiation.
	 */
	public static Timer startNew()
	{
		return startNew(null);
	}

	/**
	 * Static constructor.
	 *
	 * @param name the name of the new timer.
	 * @return a Timer instance that gets started immediately after instantiation.
	 */
	public static Timer startNew(String name)
	{
		Timer timer = new Timer(name);
		timer.start();
		return timer;
	}

	/**
	 * Class constructor.
	 */
	public Timer()
	{
		initialize(null);
	}

	/**
	 * Class constructor.
	 *
	 * @param name the name of the timer.
	 */
	public Timer(String name)
	{
		initialize(name);
	}

	/**
	 * The initialize method that gets called only once when the timer is first instantiated
	 *
	 * @param name the name of the timer
	 */
	private void initialize(String name)
	{
		// A null or empty name gets a generated one, and only then is the counter advanced.
		if(name == null || name.length() == 0)
		{
			name = new StringBuilder("Timer").append(timerCounter).toString();
			timerCounter++;
		}

		this.timerName = name;
		this.timerState = TimerState.Stopped;
		this.startTime = 0;
		this.elapsedTime = 0;
	}

	/**
	 * Gets the name of the Timer.
	 *
	 * @return the name of the Timer.
	 */
	public String getName()
	{
		return this.timerName;
	}

	/**
	 * Indicates whether the Timer is currently running or not.
	 *
	 * @return true...it the Timer is running
	 *         false...otherwise
	 */
	public boolean isRunning()
	{
		if(this.timerState == TimerState.Started)
		{
			return true;
		}
		return false;
	}

	/**
	 * Gets the elapsed time (in milliseconds) for this timer.
	 *
	 * @return The milliseconds value represents the sum 
	 * of all the Start/Stop/Pause/Resume actions on the Timer.
	 */
	public long getElapsedMilliseconds()
	{
		long time = this.elapsedTime;
		// A running timer adds its current open interval; a paused or stopped timer reports only
		// the stored sum.
		if(this.timerState == TimerState.Started)
		{
			time += getCurrentElapsedTime();
		}
		return time;
	}

	/**
	 * Gets the currently elapsed time of the timer.
	 *
	 * @return the currently elapsed time of the timer.
	 */
	private long getCurrentElapsedTime()
	{
		return System.currentTimeMillis() - this.startTime;
	}

	/**
	 * Gets the current TimerState of the Timer.
	 *
	 * @return the current Timerstate.
	 */
	protected TimerState getState()
	{
		return this.timerState;
	}

	/**
	 * Sets and indicates the new timer state
	 * @param state the new state
	 */
	private void setState(TimerState state)
	{
		this.timerState = state;
		// The status is reported after the state changes, so the elapsed time reflects the new
		// state.
		PerformerStatusService.getInstance().indicateTimer(getName(), state, getElapsedMilliseconds());
	}

	/**
	 * Starts the timer if it is stopped or resume the timer if it is paused.
	 */
	public void start()
	{
		// Starting a stopped timer resets it to zero; starting a paused one keeps the time already
		// accumulated.
		if(this.timerState == TimerState.Stopped)
		{
			this.elapsedTime = 0;
		}
		resume();
	}

	/**
	 * Pauses the timer.
	 */
	public void pause()
	{
		if(this.timerState == TimerState.Started)
		{
			// The open interval is added to the total only while the timer is running, so repeated
			// pauses do not count time twice.
			this.elapsedTime += getCurrentElapsedTime();
		}
		setState(TimerState.Paused);
	}

	/**
	 * Resumes the timer.
	 */
	public void resume()
	{
		// Calling this while the timer is running drops the open interval, because the start time
		// is reset without adding it to the total.
		this.startTime = System.currentTimeMillis();
		setState(TimerState.Started);
	}

	/**
	 * Stops the timer.
	 */
	public void stop()
	{
		// Stopping keeps the total until the next start resets it.
		if(this.timerState == TimerState.Started)
		{
			this.elapsedTime += getCurrentElapsedTime();
		}
		setState(TimerState.Stopped);
	}

	/**
	 * Gets a detailed description of the Timer.
	 */
	@Override
	public String toString()
	{
		// create readable elapsed time information

		double currentElapsedTime = getElapsedMilliseconds();
		// Hours are not wrapped; for example 3723004 ms gives 1 hour, 2 minutes, 3 seconds and 4
		// milliseconds, shown as 01:02:03:004.
		int hours = (int)(currentElapsedTime / 60d / 60d / 1000d);
		int minutes = (int)(currentElapsedTime / 60d / 1000d % 60d);
		int seconds = (int)(currentElapsedTime / 1000d % 60d);
		int milliseconds = (int)(currentElapsedTime % 1000);
		return String.format("%s: %02d:%02d:%02d:%03d [%s]", getName(), hours, minutes, seconds, milliseconds, isRunning() ? "Running" : "Not running");
	}
}
