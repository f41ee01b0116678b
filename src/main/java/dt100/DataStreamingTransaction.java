/*
 * Runs a streaming session: the encoded command starts the stream, and decode then reads subframes
 * into one shared 1 MiB buffer. decode assembles each frame, passes every accepted subframe to the
 * sink and updates the streaming callback's pass and error counts. When the callback reports a new
 * frame number for an accepted frame, decode declares a new data set and may post the callback to
 * the Swing event thread. Other threads end the loop through stop(), and decode checks for that
 * between frames and after rejected subframes.
 */
package dt100;

import debug.Debug;

import solraria.ReadWriteStream;

import java.awt.EventQueue;
import java.io.IOException;

/**
 * A streaming transaction: sends the stream command, then decodes frames until stopped.
 *
 */
class DataStreamingTransaction extends SystemTransaction implements Command {
    DataSink sink;
    Board board;
    int nchannels;
    int npairs;
    int stride;       
    boolean calc_mean;
    /**
     * Volatile so a stop requested from another thread is seen by the decode thread's unlocked
     * read in checkStop.
     */
    volatile boolean please_stop;
     
    /**
     * The argument order differs from the fields; stride, calc_mean and npairs go into the
     * command, while nchannels only sizes each StreamFrame.
     */
    public DataStreamingTransaction( DataSink sink, Board board,  int stride, boolean calc_mean, int nchannels, int npairs ) {
    	this.sink = sink;
    	this.board = board;
    	this.nchannels = nchannels;
    	this.npairs = npairs;
    	this.stride = stride;
    	this.calc_mean = calc_mean;
    }
      
    @Override
	protected String onEncode() {
        // For example, stride 4, calc_mean true and npairs 2 encode as "dt100 stream 4 1 2".
        return new String("dt100 stream " + stride + " " + (calc_mean? "1": "0") + " " + npairs);
    }
               
    @Override
	protected void finalize() {
    	debug.Debug.println( 2, "DataStreamingTransaction.finalize()");
    }
    
    /**
     * Guards the swap of stop_cb and the raising of please_stop. checkStop runs the callback under
     * the same lock, so a callback cannot be replaced while it runs.
     */
    Object stop_monitor = new Object();    
    Runnable stop_cb = new Runnable() { public void run() { System.out.println("Default stop_cb");}};        
    /**
     * Set by checkStop on the decode thread and read by hasStopped without the lock.
     */
    boolean has_stopped = false;
    
    boolean hasStopped() {
    	return has_stopped;
    }
        
    void stop() {
    	synchronized (stop_monitor) {
    		please_stop = true;
    	}    	
    }
    /**
     * The given callback replaces the current one and is run once, on the decode thread, when the
     * loop next checks for a stop.
     */
    void stop(Runnable stop_cb) {
    	synchronized( stop_monitor ) {
    		this.stop_cb = stop_cb;
    		please_stop = true;
    	}
    }
    
        /**
         * Size of the shared receive buffer, so every subframe requested from the buffer manager
         * has to fit in it.
         */
        final int MAXBUF = 1048576;

	/**
	 * Consumes a pending stop request: it clears the flag, marks the transaction stopped and runs
	 * stop_cb, so each request fires the callback once.
	 */
	private boolean checkStop() {
		if ( please_stop ){
    		synchronized (stop_monitor ) {
    			has_stopped = true;
        		please_stop = false;
        		stop_cb.run();
    		}
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void decode(ReadWriteStream rws) throws DtacqException, IOException {
                
          // A stride of zero returns before anything is read, and the sink is not closed here.
          if (stride == 0) return;
                
          byte buf[] = new byte[MAXBUF];
          StreamBufferManager bufman = new StreamBufferManager(rws.getInput(), buf, MAXBUF);
          
          // The callback set on this transaction has to be a StreamingCallback, or the cast
          // throws.
          StreamingCallback scb = (StreamingCallback)callback;          
          int iframe = 0;
          
          try {
              while( !checkStop() ){
            	  debug.Debug.println( 2, "DataStreamingTransaction.decode()" );
            	  StreamFrame streamFrame = StreamFrame.getNewStreamFrame(board, nchannels); // construct ONCE per frame, not per subframe
           
            	  int rowLen = streamFrame.subFrameLen();
            	  
            	  while( !streamFrame.isComplete()){
            		  int istart = bufman.getBlock(rowLen);
            		  // A negative offset means no block could be supplied. DtacqException is
            		  // unchecked, so it escapes the IOException handler, but the finally block
            		  // still closes the sink.
            		  if (istart<0) throw new DtacqException();
                      
                      // istart may point over older data in buf: old data is overwritten
                      int rc = streamFrame.appendSubframe(buf, istart, rowLen);
                      // Rejected subframes never reach the sink; a stop is checked, and ends the
                      // stream at once, so a run of bad subframes cannot block stopping.
                      if (rc >= 0){
                    	  // The sink gets an offset into the shared buffer, which later blocks may
                    	  // overwrite, so it has to be done with these bytes before it returns.
                    	  sink.processData(istart, buf, rowLen);
                    	  scb.incrementPasses(1);
                      } else {
                    	  scb.incrementErrors(1); // oops
                    	  if (checkStop()) return;
                      }
            	  }
            	  streamFrame.onCompletion();
            	  streamFrame.setSinkIdent(sink.getIdent());
            	  /*
            	   * a new data set is declared only when the frame number advances
            	   * and the frame was accepted.
            	   */            	  
            	  int inew_frame = scb.setTheFrame(streamFrame);
            	  // iframe changes only when a data set is declared, so a rejected frame leaves
            	  // the number unchanged and the next accepted frame with a different number still
            	  // starts a set.
            	  if (inew_frame != iframe){
            		  if (streamFrame.isFrame_accepted()){             	  
            			  assert( streamFrame != null );
            			  sink.declareNewDataSet( iframe = inew_frame, streamFrame );
            			  // The callback is queued on the event thread only when makeReadyToRun
            			  // returns true.
            			  if (scb.makeReadyToRun()){
            				  EventQueue.invokeLater(callback);
            			  }
            		  }
            	  }
              }              
              debug.Debug.println( 2, "DataStreamingTransaction.decode() STOP");              
          } catch (java.io.IOException e) {
				// An IOException ends streaming with only a log entry, and no exception reaches
				// the caller.
				Dt100.streamingLog.info("IO Exception, stream terminating:" + e);
		}
          finally {
              // Runs on every exit, including a stop, the early return after a rejected subframe,
              // and exceptions.
              if (sink != null){
                  sink.close();
              }          
          }                               
	}	   
}
