package app.common

/** Options handed with an editor session to its SwitchRunnable; the runnable reads none of them. */
class Options
