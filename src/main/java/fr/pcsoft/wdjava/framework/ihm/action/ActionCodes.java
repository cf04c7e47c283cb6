/*
 * Integer codes for predefined actions, shared by the dispatcher that implements this interface.
 * Values are not contiguous, and every case label in the dispatch switch must match one of these
 * constants.
 */
package fr.pcsoft.wdjava.framework.ihm.action;

public interface ActionCodes {
  int NONE = 0;
  int CLOSE_WINDOW = 1;
  int QUIT_APP = 2;
  int OPEN_WINDOW = 3;
  int MAXIMIZE = 6;
  int ICONIZE = 7;
  int RESTORE = 8;
  int CAPTURE_SCREEN = 27;
  int ACTION_28 = 28;
  int ACTION_29 = 29;
  int CUT = 10;
  int COPY = 9;
  int PASTE = 11;
  int RAZ = 31;
  int EXECUTE_STRING = 33;
  int TOGGLE_ACTION = 34;
  int TOGGLE_MAXIMIZE = 35;
  int CLOSE_WITH_VALUE = 36;
  int CONTEXT_16 = 16;
  int CONTEXT_17 = 17;
  int PCODE_18 = 18;
  int PCODE_19 = 19;
  int CONTEXT_20 = 20;
  int DEBUG_21 = 21;
  int CALL_PCODE = 15;
  int PROC_WL_1000 = 1000;
  int EXECUTE_PROC_WL = 1001;
  

}
