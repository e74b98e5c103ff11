// Stand-in for Cicerone's command type (ru.terrakok.cicerone, not served by any registry here),
// written for this app: anything the router queues and a navigator applies.
package ru.terrakok.cicerone.commands;

public interface Command {
}
