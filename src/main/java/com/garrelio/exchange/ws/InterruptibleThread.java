package com.garrelio.exchange.ws;

/**
 * Implements a more complete thread base that will properly handle interruptions. 
 */
abstract class InterruptibleThread extends Thread
{
	/**
	* Generic method for allowing cleaning up after an interruption.
	*/
	protected void onInterrupted() { }
	
	/**
	* Contains the work to be done.
	*/
	protected abstract void doWork() throws InterruptedException;
	
	public void run()
	{
		try
		{
			doWork();
		}
		catch (InterruptedException e)
		{
			// Anything the cleanup hook throws is ignored, so the interrupt flag is always
			// restored.
			try
			{
				onInterrupted();
			}
			catch (Throwable t)
			{
			}

			// Catching InterruptedException cleared the flag. Setting it again keeps the
			// interruption visible after run.
			Thread.currentThread().interrupt();
		}
	}
}
