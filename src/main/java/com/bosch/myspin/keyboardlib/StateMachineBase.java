/*
 * Base for protocol state machines. It keeps the current state as an int that starts at 0 and maps
 * state numbers to names for logging, while subclasses supply start, stop and resume with a
 * packet. StateListener declares the callbacks that a machine drives.
 */
package com.bosch.myspin.keyboardlib;

public abstract class StateMachineBase implements StateMachineControl {
   private static final Logger2.LogCategory logCategory;
   protected int state;

   /**
    * Logs at info level, with the current state's name, when a packet's event type does not fit
    * that state.
    */
   protected void reportWrongEventType() {
      Logger2.logInfo(logCategory, "MySPinStateMachineBase/Packet has wrong event type in state [" + this.stateName(this.state) + "]");
   }

   public abstract void start();

   public abstract void stop();

   /**
    * Only 0 to 3 have names; any other value gives "!unknown state!".
    */
   protected String stateName(int state) {
      switch(state) {
      case 0:
         return "STATE_NONE";
      case 1:
         return "STATE_HANDSHAKE";
      case 2:
         return "STATE_INIT";
      case 3:
         return "STATE_RUNTIME";
      default:
         return "!unknown state!";
      }
   }

   public StateMachineBase() {
      this.state = 0;
   }

   public abstract void resume(ProtocolHeader packet);

   static {
      logCategory = Logger2.LogCategory.MySpinProtocol;
   }

   public interface StateListener<T, C> {
      void onReset();

      void onRuntimeBegin(C command);

      void onInitPacketReceived(T item);

      void onError(int errorCode);

      void handlePacket(T item);

      void onFinished();

      void sendPacket(T item);
   }
}
