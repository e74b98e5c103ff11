package voice.recorder.hd.record.data;

import io.reactivex.functions.Consumer;

import voice.recorder.hd.navigation.RecordingCommands;

/**
 * Hands the inserted row id to the router, which opens the rename dialog; the value must be a Long.
 */
final class ElapsedTimeConsumer implements Consumer {
  private final RecordingCommands commands;

  private ElapsedTimeConsumer(
      RecordingCommands commands) {
    this.commands = commands;
  }

  static Consumer create(
      RecordingCommands commands) {
    return new ElapsedTimeConsumer(commands);
  }


  @Override
  public void accept(Object t) {
    commands.showRenameDialog((Long) t);
  }

}
