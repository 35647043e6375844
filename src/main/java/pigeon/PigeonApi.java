package pigeon;

// The host API that the channel handlers serve. The handlers don't keep it, so it asks for nothing.
public interface PigeonApi {}
