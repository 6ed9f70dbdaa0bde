package com.zalbenor.mediacreator.engine;

/**
 * General working data holder class passed via handler messages.
 */
public class WorkState extends Task
{

	/**
	 * The handler restores -1 here on seek, resume and render-once.
	 */
	public long clockAnchor = -1;

	public long resumeTarget;

	public long elapsed;

	public long duration;

	public boolean paused;

	public boolean finished;

	//Constructor.
	public WorkState()
	{
		clockAnchor = -1;
		resumeTarget = 0;
		elapsed = 0;
		duration = 0;
		paused = false;
		finished = false;
	}

}
