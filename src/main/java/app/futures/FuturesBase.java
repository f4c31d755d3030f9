package app.futures;

/**
 * Base of Futures; it holds no members.
 */
abstract class FuturesBase {
}
