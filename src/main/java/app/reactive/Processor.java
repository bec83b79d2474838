package app.reactive;

//既是Subscriber又是Publisher
public interface Processor<T, R> extends Subscriber<T>, Publisher<R>{}
