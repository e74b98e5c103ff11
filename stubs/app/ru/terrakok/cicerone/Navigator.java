// Stand-in for Cicerone's navigator interface (ru.terrakok.cicerone, not served by any registry
// here), written for this app: applies the commands it is handed, in order.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {

  void applyCommands(Command[] commands);
}
